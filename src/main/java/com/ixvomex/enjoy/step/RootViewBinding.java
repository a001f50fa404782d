package com.ixvomex.enjoy.step;

import androidx.viewbinding.ViewBinding;

public interface RootViewBinding extends ViewBinding {
}
