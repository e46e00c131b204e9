/*
 * Builds the success scene shown after the alphanumeric PIN change, rooted in the home activity's
 * home_viewholder container; ChangePinCallback enters it and reaches the fragment through this
 * holder. The fragment must be attached to a HomeActivity when the constructor runs, since the
 * activity is cast without a check.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.transition.Scene;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import presenters.BasePresenter;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.ChangePassFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Prepara la escena de exito del cambio de pin alfanumerico
 */
public final class ChangePassSceneHolder extends BasePresenter
{

    public final ChangePassFragment fragment;
    public final Scene successScene;

    public ChangePassSceneHolder(ChangePassFragment fragment) {
        this.fragment = fragment;
        ViewGroup sceneRoot = (FrameLayout) ((HomeActivity) fragment.getActivity()).findViewById(ViewIds.home_viewholder);
        successScene = Scene.getSceneForLayout(sceneRoot, LayoutIds.scene_change_pin_success, (HomeActivity) fragment.getActivity());
    }
}
