/*
 * Shows a settings menu as a list of tiles taken from Constant.settingConfigs and runs an action
 * chosen by the tapped tile's position. onCreateView inflates the layout and builds the nested
 * adapter over that list with one click listener, then attaches the adapter to the RecyclerView.
 * The adapter binds each entry's title and icon into a row and hands every holder that same
 * listener. The holder turns a row tap into its layout position and passes it back to onItemClick.
 * The position branches there only match the right tiles while the list keeps the same order.
 */
package com.fenrovio.doorbell.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.add.bean.SettingConfig
import com.fenrovio.doorbell.constant.Constant
import com.fenrovio.doorbell.databinding.FragmentSettingConfigBinding
import com.fenrovio.doorbell.databinding.ItemSettingVpLayoutBinding
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.widget.EUtils

class SettingConfigFragment : Fragment() {
    
    companion object {
        /**
         * The arguments Bundle is empty, so the fragment takes no parameters.
         */
        fun newInstance(): SettingConfigFragment {
            val args = Bundle()
            val fragment = SettingConfigFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
    private lateinit var binding: FragmentSettingConfigBinding
    private lateinit var adapter: SettingConfigAdapter
    /**
     * Reassigned in onCreateView to Constant.settingConfigs, and that list is the one the adapter
     * receives.
     */
    private var configs: ArrayList<SettingConfig> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingConfigBinding.inflate(layoutInflater,container,false)
        configs = Constant.settingConfigs
        // With nested scrolling off, the RecyclerView does not pass nested scroll events to a
        // scrolling parent.
        binding.recyclerView.isNestedScrollingEnabled = false
        adapter = SettingConfigAdapter(configs, object : SettingConfigAdapter.Holder.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Positions are row indexes in configs, and a position with no branch does
                // nothing.
                when(position){
                    0 -> {
                        startActivity(Intent(requireActivity(), MyDevicesActivity::class.java))
                    }
                    1 -> {
                        //清除缓存
                        AlertDialog.Builder(requireActivity()).create().apply {

                            setTitle(R.string.left_cache)
                            // Confirming deletes three subdirectories under the cache path, the
                            // message covers, the msgIdrDir files and the video cache. The false
                            // flag is interpreted by CommentUtils.deleteFiles.
                            setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.OK)){ di, i ->
                                //先清空下设置的dir
                                CommentUtils.deleteFiles(CommentUtils.getCachePath(requireActivity()) + DoorBellConfig.msgCoverDir,false)
                                CommentUtils.deleteFiles(CommentUtils.getCachePath(requireActivity()) + DoorBellConfig.msgIdrDir,false)
                                CommentUtils.deleteFiles(CommentUtils.getCachePath(requireActivity()) + DoorBellConfig.videoCacheDir,false)
                            }
                            // Cancel only closes the dialog and deletes nothing.
                            setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.cancel)){ di, i ->
                                dismiss()
                            }
                            show()
                        }

                    }
                    2 -> {
                        // isIgnoringBatteryOptimizations needs API 23, so on older devices this
                        // tap does nothing.
                        if(Build.VERSION.SDK_INT >= 23) {
                            val packageName = requireActivity().packageName
                            val mPowerManager = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
                            val intent = Intent()
                            // If the app is not yet exempt, the system request dialog for this
                            // package opens. Otherwise a toast says the setting is already in
                            // place.
                            if (!mPowerManager.isIgnoringBatteryOptimizations(packageName)) {
                                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                                intent.data = Uri.parse("package:$packageName")
                                startActivity(intent)
                            } else {
                                EUtils.showToastRes(requireActivity(), R.string.device_set_success, Toast.LENGTH_LONG)
                            }
                        }
                    }
                    3 ->{
                        startActivity(Intent(requireActivity(), About::class.java))
                    }
                    4-> {
                        startActivity(Intent(requireActivity(), SettingMainActivity::class.java))
                    }

                }
            }
        })
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    class SettingConfigAdapter(private val dataList: List<SettingConfig> = arrayListOf(),
                               private val listener: Holder.OnItemClickListener? = null) :
        RecyclerView.Adapter<SettingConfigAdapter.Holder>() {
        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (dataList.isEmpty())
                return
            val data = dataList[position]
            // The icon goes in the top drawable slot, above the title, and the zeros leave the
            // left, right and bottom slots empty.
            with(holder.getBinding()){
                label.setText(data.titleRes)
                label.setCompoundDrawablesWithIntrinsicBounds(0,data.iconRes,0,0)
            }

            // The listener is set on every bind, so a recycled holder always reports to this
            // adapter's listener.
            holder.setListener(listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = DataBindingUtil.inflate<ItemSettingVpLayoutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_setting_vp_layout, parent, false
            )
            return Holder(binding)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Row holder that keeps its binding and turns row taps into position callbacks.
         */
        class Holder(private val binding: ItemSettingVpLayoutBinding): RecyclerView.ViewHolder(binding.root){

            private var listener: OnItemClickListener? = null
            interface OnItemClickListener {
                fun onItemClick(position: Int)
            }
            /**
             * The click handler is installed once per holder, but the position is read at click
             * time, so a recycled row reports its current position.
             */
            init {
                binding.root.setOnClickListener {
                    this.onViewClicked(it)
                }
            }

            fun getBinding(): ItemSettingVpLayoutBinding {
                return binding
            }

            fun setListener(listener: OnItemClickListener?) {
                this.listener = listener
            }

            private fun onViewClicked(view: View) {
                // layoutPosition is NO_POSITION when the holder is not laid out, for example while
                // it is being removed, and such taps are dropped.
                val position = layoutPosition
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                dispatchClick(position)
            }

            private fun dispatchClick(position: Int) {
                // With no listener, the adapter's default, taps are ignored.
                listener?.onItemClick(position)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
