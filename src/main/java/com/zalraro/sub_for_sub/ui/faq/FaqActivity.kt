/*
 * Inflates the FAQ layout through view binding and gives the toolbar's navigation button a
 * ClickDispatcher bound to this activity.
 */
package com.zalraro.sub_for_sub.ui.faq

import android.os.Bundle
import app.base.HiltActivity
import app.binding.ActivityFaqBinding
import app.promo.FaqActivityInjector
import app.ratingprompt.ClickDispatcher

/**
 * The FAQ screen, opened from the main drawer; its back button closes it.
 */
class FaqActivity : HiltActivity() {

    lateinit var binding: ActivityFaqBinding

    /**
     * The component handed in must be a FaqActivityInjector, or the cast throws a
     * ClassCastException.
     */
    override fun inject(component: Any) = (component as FaqActivityInjector).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaqBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this))
    }
}
