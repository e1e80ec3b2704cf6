/*
 * Stamps badge ids onto an account model's components, changing it in place and returning the same
 * instance. Badges are read from the repository once per call. Header main actions and every item
 * nested under screens, sections and containers are then matched by comparing the component id
 * with the badge viewId. A null badge list leaves the model untouched.
 */
package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepository
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

class BadgeAdapterImpl(private val badgesRepository: BadgesRepository) : BadgeAdapter {

  override suspend fun modifyBadgeInComponents(accountModel: MyAccountModel?): MyAccountModel? {
    // Each matched component takes the first match's id, and an unmatched one gets null, which
    // clears any earlier badge.
    badgesRepository.getBadgesModel()?.let { badgesModel ->
      accountModel?.header?.mainActions?.forEach { component ->
        component.badgeId = badgesModel.find { badgeModel ->
          badgeModel.viewId == component.id
        }?.id
      }

      accountModel?.contentView?.forEach { screen ->
        screen.sections?.forEach { section ->
          section.containers?.forEach { container ->
            container.items?.forEach { component ->
              component.badgeId = badgesModel.find { badgeModel ->
                badgeModel.viewId == component.id
              }?.id
            }

          }
        }
      }
    }

    return accountModel
  }
}
