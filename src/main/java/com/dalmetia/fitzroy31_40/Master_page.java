/*
 * Fragment that shows masterpage_layout and, while attached, registers with the host activity's
 * back-button handler. On back it swaps itself out in activity_main for a new Choose_book fragment
 * and consumes the event.
 */
package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import zallario.BackButtonHandlerInterface;
import zallario.OnBackClickListener;

public class Master_page extends Fragment implements OnBackClickListener {


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Master_page() {
    }
    private BackButtonHandlerInterface backButtonHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.masterpage_layout, container, false);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The host activity must implement BackButtonHandlerInterface, or this cast throws on
        // attach.
        backButtonHandler = (BackButtonHandlerInterface) ctx;
        backButtonHandler.addBackClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters before the reference is cleared, so a detached fragment gets no back events.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;

    }
    @Override
    public boolean onBackClick() {
        // Return true to say we have handled the event
        // or false to allow normal fragment popping to occur
        Choose_book cb=new Choose_book();
        // Replacing, not adding, removes this fragment from the container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_main, cb, "Choose_book");
        transaction.commit();
        return true;
    }
}
