package com.xqhy.gamesdk.utils.bean

/** 角色信息 */
class RoleBean(var roleName: String? = null)
