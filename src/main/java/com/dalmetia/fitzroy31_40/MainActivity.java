package com.dalmetia.fitzroy31_40;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import zallario.BackButtonHandlerInterface;
import zallario.OnBackClickListener;

/**
 * Hosts the book list, the stories and the info page in R.id.activity_main, and the word
 * breakdown over them in R.id.replace. Back goes to the attached fragments, newest first.
 */
public class MainActivity extends AppCompatActivity implements BackButtonHandlerInterface {

    private ArrayList<OnBackClickListener> backClickListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main, new Choose_book(), "Choose_book")
                    .commit();
        }
    }

    @Override
    public void addBackClickListener(OnBackClickListener onBackClickListener) {
        backClickListeners.add(onBackClickListener);
    }

    @Override
    public void removeBackClickListener(OnBackClickListener onBackClickListener) {
        backClickListeners.remove(onBackClickListener);
    }

    @Override
    public void onBackPressed() {
        // The first listener that handles Back ends it; the fragment manager pops nothing.
        for (int i = backClickListeners.size() - 1; i >= 0; i--) {
            if (backClickListeners.get(i).onBackClick()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
