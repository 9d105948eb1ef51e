package com.zalraro.sub_for_sub

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.HiltActivity
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment
import com.zalraro.sub_for_sub.ui.main.MainViewModel

/** Hosts the Orders tab's fragment alone (as MainActivity will): the user is loaded at start. */
class CampaignsHost : HiltActivity() {
    override fun inject(component: Any) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().add(android.R.id.content, CampaignFragment()).commitNow()
        ViewModelProvider(this)[MainViewModel::class.java].fetchUserInfo()
    }
}
