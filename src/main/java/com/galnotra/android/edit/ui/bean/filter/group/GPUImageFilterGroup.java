package com.galnotra.android.edit.ui.bean.filter.group;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** The editor's filter group: GPUImage's group, run one filter after the other. */
public class GPUImageFilterGroup extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup {

    public GPUImageFilterGroup() {
        super();
    }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        super(filters);
    }
}
