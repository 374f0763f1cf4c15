/*
 * Builds a vertical Swing toolbar holding four count spinners (boxes, ellipses, lines, triangles)
 * and five buttons, all of which report to the single ActionListener the caller passes in. The
 * spinner fields are created before the inner SpinnerPanel because that panel wraps those same
 * spinners in labelled rows and attaches a clamping change listener to them. Callers read the
 * counts through getNums, identify buttons through the getters, and zero the spinners with reset.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ArtToolbar extends JToolBar {
	//fields
	private JSpinner myRectSpin;
	private JSpinner myEllipseSpin;
	private JSpinner myLineSpin;
	private JSpinner myTriangleSpin;
	private JButton myAddButton;
	private JButton myBackgroundButton;
	private JButton myWipeButton;
	private JButton mySaveButton;
	private JButton myAboutButton;
	private SpinnerPanel mySpinnerPanel;
	
	public ArtToolbar(ActionListener aListener){
		super(JToolBar.VERTICAL);
		setAlignmentX(RIGHT_ALIGNMENT);
		buildGUI(aListener);		
	}

	private void buildGUI(ActionListener aListener) {
		//fields
		myRectSpin = new JSpinner();
		myEllipseSpin = new JSpinner();
		myLineSpin = new JSpinner();
		myTriangleSpin = new JSpinner();
		// The spinners must already exist here, since SpinnerPanel adds and listens to these
		// fields during its own construction.
		mySpinnerPanel = new SpinnerPanel();
		// Copied from the spinner panel's preferred size and used as each button's maximum size
		// and as the spacer size, so buttons do not grow past the panel's size.
		Dimension size = new Dimension(mySpinnerPanel.getPreferredSize()); 
				
		//buttons
		myAddButton = new JButton("Add to Drawing");
		myAddButton.setMaximumSize(size);
		myBackgroundButton = new JButton ("Get New Background");
		myBackgroundButton.setMaximumSize(size);
		myWipeButton = new JButton ("Wipe");
		myWipeButton.setMaximumSize(size);
		mySaveButton = new JButton ("Save");
		mySaveButton.setMaximumSize(size);
		myAboutButton = new JButton("About");
		myAboutButton.setMaximumSize(size);
		// Every button shares one listener, so the listener can tell them apart only from the
		// event itself, for example by comparing its source with these getters.
		myAddButton.addActionListener(aListener);
		myAddButton.setBackground(new Color(51, 255, 255));
		myBackgroundButton.addActionListener(aListener);
		myBackgroundButton.setBackground(new Color(51, 255, 255));
		myWipeButton.addActionListener(aListener);
		myWipeButton.setBackground(new Color(51, 255, 255));
		myAboutButton.addActionListener(aListener);
		myAboutButton.setBackground(new Color(102, 255, 102));
		mySaveButton.addActionListener(aListener);
		mySaveButton.setBackground(new Color(255, 255, 102));
				
		//everything!
		JPanel temp = new JPanel(new GridLayout(10,1));
		temp.add(mySpinnerPanel);
		temp.add(myAddButton);
		temp.add(Box.createRigidArea(size));
		temp.add(myBackgroundButton);
		temp.add(Box.createRigidArea(size));
		temp.add(Box.createRigidArea(size));
		temp.add(myWipeButton);
		temp.add(mySaveButton);
		temp.add(myAboutButton);
		add(temp);
	}
	
	//getters
	public JButton getAddButton(){
		return myAddButton;
	}
	public JButton getBackgroundButton(){
		return myBackgroundButton;
	}
	public JButton getWipeButton(){
		return myWipeButton;
	}
	public JButton getSaveButton(){
		return mySaveButton;
	}
	public JButton getAboutButton(){
		return myAboutButton;
	}
	/**
	 * Order is fixed: index 0 boxes, 1 ellipses, 2 lines, 3 triangles. The int casts expect the
	 * spinners' default numeric model, which holds Integer values.
	 */
	public int[] getNums(){
		int[] toReturn = new int[4];
		toReturn[0] =(int) myRectSpin.getValue();
		toReturn[1] = (int) myEllipseSpin.getValue();
		toReturn[2] = (int) myLineSpin.getValue();
		toReturn[3]= (int) myTriangleSpin.getValue();
		return toReturn;
	}
	
	//method to reset the display ONLY
	public void reset() {
		// Each setValue fires the change listener, which leaves 0 as it is.
		myRectSpin.setValue(0);
		myEllipseSpin.setValue(0);
		myLineSpin.setValue(0);
		myTriangleSpin.setValue(0);
	}



	private class SpinnerPanel extends JPanel{
		//constructor
		public SpinnerPanel(){
			super(new GridLayout(2,2));
			buildGUI();
		}
		
		//gui
		private void buildGUI() {
			
			//listener
			final SpinnerListener spinListener = new SpinnerListener();
			
			//spinner labels
			final SpinnerLabel tri = new SpinnerLabel(myTriangleSpin, "Triangles:");
			final SpinnerLabel rect = new SpinnerLabel(myRectSpin, "Boxes:    ");
			// Every label gets the triangle label's maximum size so the grid cells line up.
			rect.setMaximumSize(tri.getMaximumSize());
			final SpinnerLabel ell = new SpinnerLabel(myEllipseSpin, "Ellipses:   ");
			ell.setMaximumSize(tri.getMaximumSize());
			final SpinnerLabel lin = new SpinnerLabel(myLineSpin,"Lines:     ");
			lin.setMaximumSize(tri.getMaximumSize());
			
			//add listener
			myTriangleSpin.addChangeListener(spinListener);
			myRectSpin.addChangeListener(spinListener);
			myEllipseSpin.addChangeListener(spinListener);
			myLineSpin.addChangeListener(spinListener);
			
			//setsize
			final Dimension size = (Dimension)tri.getMinimumSize().clone();
			size.setSize(size.getWidth()*2, size.getHeight()*2);
			setMinimumSize(size);
			setMaximumSize(size);
			
			//add!
			add(rect);
			add(ell);
			add(lin);
			add(tri);
			
		}

		//class to listen to spinners
		private class SpinnerListener implements ChangeListener {

			@Override
			public void stateChanged(ChangeEvent anEvent) {
				final JSpinner source = ((JSpinner)anEvent.getSource());
				final int value = ((Integer)source.getValue());
				// Keeps each count within 0 to 15. Setting the value here fires a second event;
				// for input 20 it becomes 15, and the second event sees 15 and changes nothing.
				if(value < 0){
					source.setValue(0);
				}else if(value > 15) {
					source.setValue(15);
				}
			}
		}
		//personalized label and spinner
		private class SpinnerLabel extends JPanel{
			public SpinnerLabel(JSpinner aSpinner, String aLabel){
				setBackground(new Color(51, 255, 255));
				final JLabel label = new JLabel(aLabel);
				this.add(label, BorderLayout.WEST);
				this.add(aSpinner, BorderLayout.EAST);
				final Dimension size = aSpinner.getPreferredSize();
				// Fixes the spinner width at 35 pixels while keeping its preferred height.
				size.width=35;
				aSpinner.setPreferredSize(size);
			}
		}
	}
}
