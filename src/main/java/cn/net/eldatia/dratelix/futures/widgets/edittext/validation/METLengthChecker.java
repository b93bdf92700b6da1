package cn.net.eldatia.dratelix.futures.widgets.edittext.validation;

/**
 * This class is to check the length of EditText input text validation.
 */
public abstract class METLengthChecker {

    /**
     * This method is an abstract method to get length.
     *
     * @param text the EditText input text.
     * @return length.
     */
    public abstract int getLength(CharSequence text);

}
