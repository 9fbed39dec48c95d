/*
 * Caches an info row's image, color bar and subtitle views for reuse by InfoAdapter.
 */
package com.britenex.bravavio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InfoViewHolder {
    ImageView icon;
    TextView colorBar;
    TextView subtitle;
}
