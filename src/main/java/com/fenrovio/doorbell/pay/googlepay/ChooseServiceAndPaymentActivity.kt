/*
 * Lets the user pick one option from each of two groups of rows on a cloud storage screen: a goods
 * tier and a service duration. Each row's click handler shows that row's check image, hides the
 * other images in the same group, and writes a fixed number into goodsLevel or serviceDays. Those
 * two fields therefore always hold the last choice made in each group, and a pick in one group
 * never changes the other. onCreate only wires the listeners, so which check image is visible at
 * start comes from the layout.
 */
package com.fenrovio.doorbell.pay.googlepay

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.sth.BaseActivity

class ChooseServiceAndPaymentActivity : BaseActivity() {
    /**
     * Holds the chosen tier as 7, 15 or 30, set by the three goods handlers. It starts at 7, the
     * same value the first goods row writes, so the first row's value holds without any click.
     */
    private var goodsLevel = 7
    /**
     * Holds the chosen duration in days: 30, 90, 180 or 365 from the four duration rows. It starts
     * at 30 to match the first row.
     */
    private var serviceDays = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for dark status bar icons over a light background. The value is assigned rather
        // than combined, so any other system UI flags on the decor view are replaced.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        )
        setContentView(R.layout.activity_choose_service_payment)
        findViewById<TextView>(R.id.activity_title).setText(
            "Cloud Storage Service "
        )
        // The back button only finishes the activity, so both selections are discarded with it.
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { v: View? ->
            onBackClick(
                v
            )
        }
        // Each row's listener forwards to its own handler, and the whole row takes the click, not
        // just its check image.
        findViewById<RelativeLayout>(R.id.goods_views_level_1).setOnClickListener { v: View? ->
            onGoodsLevel1Click(
                v
            )
        }
        findViewById<RelativeLayout>(R.id.goods_views_level_2).setOnClickListener { v: View? ->
            onGoodsLevel2Click(
                v
            )
        }
        findViewById<RelativeLayout>(R.id.goods_views_level_3).setOnClickListener { v: View? ->
            onGoodsLevel3Click(
                v
            )
        }
        findViewById<RelativeLayout>(R.id.service_time_views_level_1).setOnClickListener { v: View? ->
            onServiceTimeLevel1Click(
                v
            )
        }
        findViewById<RelativeLayout>(R.id.service_time_views_level_2).setOnClickListener { v: View? ->
            onServiceTimeLevel2Click(
                v
            )
        }
        findViewById<RelativeLayout>(R.id.service_time_views_level_3).setOnClickListener { v: View? ->
            onServiceTimeLevel3Click(
                v
            )
        }
        findViewById<RelativeLayout>(R.id.service_time_views_level_4).setOnClickListener { v: View? ->
            onServiceTimeLevel4Click(
                v
            )
        }
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * Every handler in a group sets all of that group's check images, not only its own, so exactly
     * one stays visible whichever was shown before. For example, tapping row 2 after row 1 hides
     * image 1 and shows image 2.
     */
    private fun onGoodsLevel1Click(v: View?) {
        findViewById<ImageView>(R.id.goods_views_level_1_img).setVisibility(
            View.VISIBLE
        )
        findViewById<ImageView>(R.id.goods_views_level_2_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.goods_views_level_3_img).setVisibility(
            View.GONE
        )
        goodsLevel = 7
    }

    private fun onGoodsLevel2Click(v: View?) {
        findViewById<ImageView>(R.id.goods_views_level_1_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.goods_views_level_2_img).setVisibility(
            View.VISIBLE
        )
        findViewById<ImageView>(R.id.goods_views_level_3_img).setVisibility(
            View.GONE
        )
        goodsLevel = 15
    }

    private fun onGoodsLevel3Click(v: View?) {
        findViewById<ImageView>(R.id.goods_views_level_1_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.goods_views_level_2_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.goods_views_level_3_img).setVisibility(
            View.VISIBLE
        )
        goodsLevel = 30
    }

    /**
     * The duration handlers follow the goods pattern over four images. Adding a fifth row means
     * adding its image to every existing handler as well.
     */
    private fun onServiceTimeLevel1Click(v: View?) {
        findViewById<ImageView>(R.id.service_time_views_level_1_img).setVisibility(
            View.VISIBLE
        )
        findViewById<ImageView>(R.id.service_time_views_level_2_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_3_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_4_img).setVisibility(
            View.GONE
        )
        serviceDays = 30
    }

    private fun onServiceTimeLevel2Click(v: View?) {
        findViewById<ImageView>(R.id.service_time_views_level_1_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_2_img).setVisibility(
            View.VISIBLE
        )
        findViewById<ImageView>(R.id.service_time_views_level_3_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_4_img).setVisibility(
            View.GONE
        )
        serviceDays = 90
    }

    private fun onServiceTimeLevel3Click(v: View?) {
        findViewById<ImageView>(R.id.service_time_views_level_1_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_2_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_3_img).setVisibility(
            View.VISIBLE
        )
        findViewById<ImageView>(R.id.service_time_views_level_4_img).setVisibility(
            View.GONE
        )
        serviceDays = 180
    }

    private fun onServiceTimeLevel4Click(v: View?) {
        findViewById<ImageView>(R.id.service_time_views_level_1_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_2_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_3_img).setVisibility(
            View.GONE
        )
        findViewById<ImageView>(R.id.service_time_views_level_4_img).setVisibility(
            View.VISIBLE
        )
        // The fourth row sets a year of days. No value is derived from another, so each handler's
        // number must be changed on its own.
        serviceDays = 365
    }
}
