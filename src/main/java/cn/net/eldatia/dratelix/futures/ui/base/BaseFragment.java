/*
 * Empty abstract base for support-library fragments, adding no behaviour.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
