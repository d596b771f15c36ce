/*
 * Lets fragments register and unregister for back-button press callbacks.
 */
package zallario;

public interface BackButtonHandlerInterface {

        void addBackClickListener(OnBackClickListener onBackClickListener);

        void removeBackClickListener(OnBackClickListener onBackClickListener);


    }
