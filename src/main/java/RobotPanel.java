/*
 * Draws the robot as a body image with four limb images, each at its own stored coordinates.
 * setImages reads the shared robot's flags and, for each limb, picks the raised or lowered image
 * together with its position. paint then draws the body first, so the limbs are drawn over it.
 * After changing the robot, callers must call setImages and then repaint, as Frame does.
 */
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class RobotPanel extends JPanel {

	public static Main main;
	public static ImageIcon ra, la, rl, ll, body;
	public static int rax, ray;
	public static int lax, lay;
	public static int rlx, rly;
	public static int llx, lly;

	/**
	 * Uses the lowered images and the same coordinates that setImages uses for a false flag, so
	 * the first paint matches a new robot with all limbs down.
	 */
	RobotPanel() {
		// posizioni iniziali (arti abbassati)
		rax = 66; ray = 248;
		lax = 225; lay = 242;
		rlx = 84; rly = 367;
		llx = 148; lly = 367;
		body = new ImageIcon(ClassLoader.getSystemResource("img/robot.gif"));
		ra = new ImageIcon(ClassLoader.getSystemResource("img/raoff.gif"));
        	la = new ImageIcon(ClassLoader.getSystemResource("img/laoff.gif"));
		rl = new ImageIcon(ClassLoader.getSystemResource("img/rloff.gif"));
		ll = new ImageIcon(ClassLoader.getSystemResource("img/lloff.gif"));
	}

	public void paint(Graphics g) {
		super.paint(g);
		body.paintIcon( this , g , 100 , 60 );
		ra.paintIcon( this , g , rax , ray );
		la.paintIcon( this , g , lax , lay );
		rl.paintIcon( this , g , rlx , rly );
		ll.paintIcon( this , g , llx , lly );
	}
	
	/**
	 * main.robot resolves to the static Main.robot. Each flag changes both the image and its
	 * position; for example, raising the right arm moves it from (66,248) to (68,128).
	 */
	public void setImages() {
		if(main.robot.getRA()) {
			ra = new ImageIcon(ClassLoader.getSystemResource("img/raon.gif"));
			rax = 68; ray = 128;
		} else {
			ra = new ImageIcon(ClassLoader.getSystemResource("img/raoff.gif"));
			rax = 66; ray = 248;
		}
		if(main.robot.getLA()) {
			la = new ImageIcon(ClassLoader.getSystemResource("img/laon.gif"));
			lax = 224; lay = 118;
		} else {
			la = new ImageIcon(ClassLoader.getSystemResource("img/laoff.gif"));
			lax = 225; lay = 242;
		}
		if(main.robot.getRL()) {
			rl = new ImageIcon(ClassLoader.getSystemResource("img/rlon.gif"));
			rlx = 84; rly = 356;
		} else {
			rl = new ImageIcon(ClassLoader.getSystemResource("img/rloff.gif"));
			rlx = 84; rly = 367;
		}
		if(main.robot.getLL()) {
			ll = new ImageIcon(ClassLoader.getSystemResource("img/llon.gif"));
			llx = 140; lly = 363;
		} else {
			ll = new ImageIcon(ClassLoader.getSystemResource("img/lloff.gif"));
			llx = 148; lly = 367;
		}
	}
}
