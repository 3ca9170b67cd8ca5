package com.fenrovio.doorbell;

import androidx.databinding.BindingBuildInfo;

/**
 * The type Data binding trigger class.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
