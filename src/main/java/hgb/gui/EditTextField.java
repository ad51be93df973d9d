/*
 * A text field that selects all of its text whenever it gains focus, so typing replaces the old
 * value. Every constructor ends in the three-argument one, which registers the focus listener.
 */
package hgb.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class EditTextField extends JTextField
{
	private static final long serialVersionUID = 424781071L;

	public EditTextField()
	{
		this("");
	}

	public EditTextField(int columns)
	{
		this("", columns);
	}

	public EditTextField(String text)
	{
		this(text, 0);
	}

	public EditTextField(String text, int columns)
	{
		this(null, text, columns);
	}

	public EditTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);

		addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				JTextField tf = null;

				if (e.getComponent() instanceof JTextField)
				{
					tf = (JTextField) e.getComponent();
				}

				if (tf != null)
				{
					// Putting the caret at 0 and then moving it to the text length selects the
					// range 0..length. Empty text selects nothing.
					tf.setCaretPosition(0);
					tf.moveCaretPosition(tf.getText().length());
				}
			}

			public void focusLost(FocusEvent e)
			{ }
		});
	}
}
