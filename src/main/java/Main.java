/*
 * Starts the program: it creates the shared robot before the Frame, whose constructor reads the
 * robot's name, and then shows the window at a fixed size.
 */
import javax.swing.JFrame;

public class Main {
	public static Robot robot;
	public static Frame frame;
        public static void main(String[] args) {
		robot=new Robot("no-name");
		frame = new Frame();
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setSize(350, 600);
		frame.setVisible(true);
	}
}
