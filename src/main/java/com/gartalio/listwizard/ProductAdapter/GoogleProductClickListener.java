/*
 * Callback through which a product row reports a tap, passing the tapped view and its adapter
 * position.
 */
package com.gartalio.listwizard.ProductAdapter;

import android.view.View;

public interface GoogleProductClickListener
{
    void onProductClickListener(View view, int position);
}
