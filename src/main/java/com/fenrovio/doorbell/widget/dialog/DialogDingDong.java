/*
 * Shows a doorbell's candidate chimes in a RecyclerView whose adapter is built over the dialog's
 * own devices list, so setDevices refills that same list in place and then notifies the adapter.
 * The same callback serves the adapter's item clicks and the bind button, which passes the
 * doorbell's serial and the joined serials of the adapter's selected chimes. setDevices and
 * showEmpty each post their work to the activity's UI thread and switch between the
 * list-with-button view and the empty view.
 */
package com.fenrovio.doorbell.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.adapter.DeviceAssociationAdapter;
import com.fenrovio.doorbell.bean.AssociationDevice;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.databinding.AssociationDoorbellBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The chimes ("DingDong") that a doorbell can ring: each one checked when it is bound; the button
 * binds the checked ones. The list is filled later by setDevices or showEmpty, which may be called
 * from a network thread.
 */
public class DialogDingDong extends Dialog {
    private final Activity activity;
    private final Device device;
    private final DeviceAssociationAdapter.OnItemClickCallBack callBack;
    private final AssociationDoorbellBinding binding;
    /**
     * Shared with the adapter; it must be changed in place rather than replaced, or the adapter
     * would keep showing the old list.
     */
    private final List<AssociationDevice> devices = new ArrayList<>();
    private final DeviceAssociationAdapter adapter;

    public DialogDingDong(Activity activity, Device device, DeviceAssociationAdapter.OnItemClickCallBack callBack) {
        super(activity, R.style.MyProgressDialogDimEnabled);
        this.activity = activity;
        this.device = device;
        this.callBack = callBack;
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.association_doorbell, null, false);
        setContentView(binding.getRoot());
        binding.activityName.setText(device.getName());
        binding.ivBack.setOnClickListener(v -> dismiss());
        adapter = new DeviceAssociationAdapter(activity, devices, callBack);
        binding.rvAssociation.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvAssociation.setAdapter(adapter);
        binding.associationBtn.setOnClickListener(v -> onAssociationClick());
        binding.associationNLt.setVisibility(View.GONE);
    }

    /** Sends the doorbell's serial and the checked chimes, e.g. "C1,C2"; none checked unbinds all. */
    private void onAssociationClick() {
        List<String> sns = new ArrayList<>();
        for (AssociationDevice associationDevice : adapter.getSelectedDevices()) sns.add(associationDevice.getDeviceSn());
        callBack.onDeviceAction(device.getSn(), TextUtils.join(",", sns));
    }

    public void setDevices(List<AssociationDevice> associationDevices, List<String> boundSns) {
        // All work happens on the UI thread, since the adapter and views may only be touched
        // there; the arguments are read when the posted task runs, so callers must not change them
        // meanwhile.
        activity.runOnUiThread(() -> {
            devices.clear();
            for (AssociationDevice associationDevice : associationDevices) {
                // A chime is checked exactly when its serial appears in boundSns; chimes from an
                // earlier call are dropped by the clear above, so each call shows only the new
                // set.
                associationDevice.setChecked(boundSns.contains(associationDevice.getDeviceSn()));
                devices.add(associationDevice);
            }
            adapter.notifyDataSetChanged();
            binding.rvAssociation.setVisibility(View.VISIBLE);
            binding.associationBtn.setVisibility(View.VISIBLE);
            binding.associationNLt.setVisibility(View.GONE);
            binding.tvHint.setText(R.string.association_hint);
        });
    }

    public void showEmpty() {
        // Only visibility and the hint change; the devices list keeps any earlier entries, just
        // hidden.
        activity.runOnUiThread(() -> {
            binding.rvAssociation.setVisibility(View.GONE);
            binding.associationBtn.setVisibility(View.GONE);
            binding.associationNLt.setVisibility(View.VISIBLE);
            binding.tvHint.setText(R.string.association_empty);
        });
    }
}
