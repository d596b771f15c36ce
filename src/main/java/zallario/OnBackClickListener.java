package zallario;

public interface OnBackClickListener {
    /**
     * Used to notify the listeners that the back button has been pressed
     * @return true if the back press has been handled
     */
    boolean onBackClick();
}
