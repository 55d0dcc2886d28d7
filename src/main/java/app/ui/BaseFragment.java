package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** A page of a pager: C()/onShow() run when it comes into view, D()/onHide() when it leaves or is kept off screen. */
public class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) C(); else D();
    }

    public void C() {
        onShow();
    }

    public void D() {
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void x() {
    }

    public void A() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    public Context k() {
        return getContext();
    }

    public Activity g() {
        return getActivity();
    }

    public Resources r() {
        return getResources();
    }

    public FragmentManager j() {
        return getChildFragmentManager();
    }
}
