/*
 * Shows the subscription products a device can buy in a vertical list and the subscriptions
 * waiting to be used in a horizontal list. Once the activity exists, initViews reads the device
 * from the host intent, builds a BillingSubPresenter, wires both RecyclerViews to their adapters
 * and then asks the presenter for both data sets. Presenter callbacks add results to the backing
 * lists on the UI thread and refresh the adapters; tapping a product marks it selected and starts
 * the purchase flow for its SkuDetails.
 */
package com.fenrovio.doorbell.pay.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.presenter.BillingSubPresenter
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.SimpleDividerDecoration
import java.util.Objects

class BillingSubFrag : Fragment() {
    /**
     * Last product tapped; set only when it has SkuDetails, and passed to launchBillingFlow.
     */
    lateinit var mSkuDetail: SkuDetails
    lateinit var mSubSkuAdapter: SubSkuAdapter
    lateinit var mDevice: Device
    lateinit var mBillingSubPresenter: BillingSubPresenter
    lateinit var itemDecoration: RecyclerView.ItemDecoration
    /**
     * Backing list for mSubSkuAdapter, filled from the product query callback.
     */
    val subSkuList: MutableList<SubSkuDetail> = arrayListOf()
    /**
     * Backing list for mSubSkuToBeUsedAdapter, filled from the queryCurrentSub callback.
     */
    val toBeUsedList: MutableList<SubSkuDetail> = arrayListOf()
    lateinit var mSubSkuToBeUsedAdapter: SubSkuToBeUsedAdapter
    lateinit var itemDecorationForToBeUsed: RecyclerView.ItemDecoration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_billing_sub, null)
    }

    /**
     * initViews needs both the inflated view and the host activity, which exist by this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Adapters must be assigned before the two queries start, because their callbacks call
     * notifyDataSetChanged on these lateinit fields. The host intent must carry DEVICE_EXTRA, or
     * the non-null assertion throws.
     */
    fun initViews() {
        mDevice = activity!!.intent.getParcelableExtra("DEVICE_EXTRA")!!
        mBillingSubPresenter = BillingSubPresenter()
        mBillingSubPresenter.setDevice(mDevice)
        itemDecorationForToBeUsed = DividerItemDecoration(
            activity,
            LinearLayoutManager.HORIZONTAL
        )
        requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used)
            .addItemDecoration(itemDecorationForToBeUsed)
        requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used).setLayoutManager(
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        // Taps on waiting subscriptions are ignored.
        mSubSkuToBeUsedAdapter = SubSkuToBeUsedAdapter(toBeUsedList,
            object : SubSkuToBeUsedAdapter.SkuDetailsAdapterCallBack {
                override fun onSkuDetailClick(skuDetail: SubSkuDetail) {

                }
            })
        requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used)
            .setAdapter(mSubSkuToBeUsedAdapter)

        // Throws when the fragment has no activity.
        itemDecoration = activity?.let {
            SimpleDividerDecoration(
                it,
                R.color.trans_color,
                15
            )
        }!!
        requireView().findViewById<RecyclerView>(R.id.recycle_view_sub_list)
            .addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycle_view_sub_list).setLayoutManager(
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        mSubSkuAdapter = SubSkuAdapter(subSkuList,
            object : SubSkuAdapter.SkuDetailsAdapterCallBack {
                override fun onSkuDetailClick(subSkuDetail: SubSkuDetail) {
                    // Products without SkuDetails cannot be bought, so they only produce a toast.
                    if (subSkuDetail.getSkuDetails() != null) {
                        mSkuDetail = subSkuDetail.getSkuDetails()!!;
                        // Each item is set selected only when it equals the tapped one, then the
                        // list redraws.
                        for (skuDetail in subSkuList)
                            if (skuDetail is SubSkuDetail) {
                                skuDetail.setSelected(skuDetail == subSkuDetail)
                            }
                        mSubSkuAdapter.notifyDataSetChanged()
                        mBillingSubPresenter.launchBillingFlow(
                            activity!!,
                            mSkuDetail
                        )
                    } else {
                        EUtils.showToastRes(
                            activity!!,
                            R.string.not_available_for_purchase,
                            Toast.LENGTH_LONG
                        )
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recycle_view_sub_list)
            .setAdapter(mSubSkuAdapter)
        startGetCloudSubServiceInfo()
        queryToBeUsedSkus()
    }

    fun startGetCloudSubServiceInfo() {
        mBillingSubPresenter.initialize(activity!!,
            object : BillingSubPresenter.QuerySkuDetailCallBack {
                override fun onResult(code: Int, subDetails: MutableList<SubSkuDetail>?) {
                    // Only a code of 0 with a non-empty list updates the UI; other results are
                    // dropped. The list and adapter are changed on the UI thread, and the update
                    // is skipped if the fragment has lost its activity.
                    if (0 == code && null != subDetails && subDetails.isNotEmpty()) {
                        val activity = getActivity()
                        if (activity != null) {
                            activity.runOnUiThread(Runnable {
                                // Appends to what is already listed; nothing in this class clears
                                // subSkuList.
                                subSkuList.addAll(subDetails)
                                mSubSkuAdapter.notifyDataSetChanged()
                            })
                        }
                    }
                }
            },
            object : BillingSubPresenter.PayResultCallBack {
                // A code of 0 only writes a debug log; no UI change follows a purchase here.
                override fun onResult(code: Int, purchase: Objects?) {
                    if (0 == code) {
                        LogUtil.debug(
                            "DevicesPresenter",
                            "BillingSubPresenter.PayResultCallBack.resultSuccess"
                        )
                    }
                }
            })
    }

    fun queryToBeUsedSkus() {
        mBillingSubPresenter.queryCurrentSub(
            object : BillingSubPresenter.QuerySkuToBeUsedCallBack {
                override fun onResult(code: Int, subDetails: MutableList<SubSkuDetail>?) {
                    // The label and horizontal list are made visible only when at least one
                    // subscription is waiting, on the UI thread.
                    if (0 == code && null != subDetails) {
                        if (subDetails.isNotEmpty()) {
                            val activity = getActivity()
                            if (activity != null) {
                                activity.runOnUiThread(Runnable {
                                    requireView().findViewById<TextView>(R.id.tv_to_be_used).setVisibility(View.VISIBLE)
                                    requireView().findViewById<RecyclerView>(R.id.recycle_view_to_be_used)
                                        .setVisibility(View.VISIBLE)
                                    toBeUsedList.addAll(subDetails)
                                    mSubSkuToBeUsedAdapter.notifyDataSetChanged()
                                })
                            }
                        }
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
