/*
 * Looks up resource IDs by name and type at runtime in the package of GameSdkManager's context,
 * which must be set first; an unknown name gives 0.
 */
package app.gamesdk.core

/** 按名称查找资源 ID */
object ResourceProxy {

    fun getStringId(name: String): Int = getIdentifier(name, "string")

    fun getLayoutId(name: String): Int = getIdentifier(name, "layout")

    fun getId(name: String): Int = getIdentifier(name, "id")

    private fun getIdentifier(name: String, type: String): Int =
        GameSdkManager.getContext().run { resources.getIdentifier(name, type, packageName) }
}
