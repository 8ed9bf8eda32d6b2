package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.TextBuffer;

/**
 * An EditBox that only shows a text (such as the prompt of a query): it has
 * no adapter and cannot be edited.
 */
public class InlineEditor extends EditBox
{
    public InlineEditor()
    {
        super(null, null, TextBuffer.NO_INDEX, UNEDITABLE);
    }
}
