/*
 * Contract for attaching badge ids to the components of an account model.
 */
package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel

interface BadgeAdapter {
  suspend fun modifyBadgeInComponents(accountModel: MyAccountModel?): MyAccountModel?
}
