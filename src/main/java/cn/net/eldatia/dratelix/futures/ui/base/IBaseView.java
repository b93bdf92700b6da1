/*
 * Package-private contract for a screen: its layout id, view setup, data setup and business step.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.os.Bundle;
import android.view.View;

interface IBaseView {

    int bindLayout();

    void initView(Bundle savedInstanceState, View view);

    void doBusiness();

    void initData(Bundle savedInstanceState);
}
