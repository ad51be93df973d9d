/*
 * Shows a slider with a right-aligned label beside it that displays the slider's value. A change
 * listener keeps the label text in step with the slider, and setEnabled switches both parts
 * together.
 */
package hgb.gui;

import hgb.lib.HGBaseTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumberSelector extends JPanel 
{
	private static final long serialVersionUID = 6772832056683938108L;
	private static final int LABEL_WIDTH_PER_DIGIT = 12;
	private JSlider slider;
	private JLabel label;
	
	public NumberSelector ()
	{
		this (null);
	}
	
	public NumberSelector (JSlider sliderToUse)
	{
		super (new FlowLayout ());
		slider = sliderToUse != null ? sliderToUse : new JSlider ();
		label = new JLabel ("", JLabel.TRAILING); 
		// Label width is 12 pixels per digit reported for the slider maximum, so 3 digits give 36
		// pixels. Later changes to the maximum do not resize the label.
		int width = LABEL_WIDTH_PER_DIGIT * HGBaseTools.getNumberDigits (slider.getMaximum());
		label.setPreferredSize (new Dimension (width, slider.getPreferredSize ().height));
		add (label);
		label.setBackground (Color.BLUE);
		add (slider);
		// Fill the label once now, because the listener only reacts to later changes.
		this.actualizeLabelValue ();
		slider.addChangeListener (new ChangeListener ()
		{
			public void stateChanged (ChangeEvent ev) 
			{
				actualizeLabelValue ();
			}
		});
	}
	
	private void actualizeLabelValue ()
	{
		int value = slider.getValue ();
		label.setText (String.valueOf (value));
	}
	
	public JLabel getLabel ()
	{
		return (label);
	}
	
	public JSlider getSlider ()
	{
		return (slider);
	}
	
	public int getSelectedValue ()
	{
		return (slider.getValue ());
	}
	
	public void setEnabled (boolean enable)
	{
		slider.setEnabled (enable);
		label.setEnabled (enable);
		super.setEnabled (enable);
	}
}
