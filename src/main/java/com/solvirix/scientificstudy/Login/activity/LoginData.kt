package com.solvirix.scientificstudy.Login.activity

import com.solvirix.scientificstudy.Base.Model.ChildModel
import com.solvirix.scientificstudy.Base.Model.UserModel

/** The login reply's data: the user and, for a Parent, the children. */
class LoginData {
    var user: UserModel? = null
    var children: ArrayList<ChildModel>? = null
}
