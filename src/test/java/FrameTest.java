/*
 * Drives the program's Swing window end to end: each test starts it through Main.main, clicks menu
 * items or the window's close control, and answers the modal dialogs that follow through use,
 * which polls for a newly showing JOptionPane and clicks or types into it on the event thread.
 * Results are read from the label, Main.robot, the panes' messages and icons, and assertPose,
 * which paints the robot panel off screen and compares one pixel per limb. Since answering Si is
 * expected to end the process, the exit test runs this class's own main in a child JVM.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the program through Main.main before each test and uses its menus as a user would. The
 * modal dialogs are answered by index of their button: OK and Si are 0, Cancel and No are 1.
 */
class FrameTest {

	/**
	 * CLOSE is -1, which is never a button index, so use treats it as a request to close the
	 * dialog's window instead of clicking a button.
	 */
	static final int OK = 0, CANCEL = 1, SI = 0, NO = 1, CLOSE = -1;

	@BeforeEach
	void start() throws Exception {
		Main.main(new String[0]);
		// Waiting for an empty task lets every event queued during startup run first, so the
		// static fields the tests read are set.
		SwingUtilities.invokeAndWait(() -> {});
	}

	@AfterEach
	void stop() throws Exception {
		// Each test builds a new frame through Main.main, so the previous one is disposed here on
		// the event thread.
		SwingUtilities.invokeAndWait(Main.frame::dispose);
	}

	@Test
	void startShowsTheMenusAndTheRobotWithEveryLimbLowered() throws Exception {
		assertTrue(Frame.robotPanel.isShowing() && Frame.label.isShowing());
		JMenuBar bar = Main.frame.getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int m = 0; m < bar.getMenuCount(); m++)
			menus.add(bar.getMenu(m).getText());
		assertEquals(List.of("File", "Modifica", "Azioni", "?"), menus);
		assertEquals("Robot: no-name", Frame.label.getText());
		assertLoaded(RobotPanel.body, "robot.gif");
		// "0000" is every limb lowered; see assertPose for the character order.
		assertPose("0000");
	}

	@Test
	void renameTakesTheNameOnOkKeepsItOnCancelAndTakesAnEmptyOne() throws Exception {
		// The input dialog must be prefilled with the current name; Bob is typed and confirmed
		// with OK.
		assertEquals("no-name", use(Frame.rinomina::doClick, "Bob").get(0).getInitialSelectionValue());
		assertEquals("Robot: Bob", Frame.label.getText());
		use(Frame.rinomina::doClick, CANCEL);
		assertEquals("Bob", Main.robot.getName());
		assertEquals("Robot: Bob", Frame.label.getText());
		// An empty name typed and confirmed is accepted as is, leaving nothing after "Robot: ".
		use(Frame.rinomina::doClick, "");
		assertEquals("", Main.robot.getName());
		assertEquals("Robot: ", Frame.label.getText());
	}

	@Test
	void exitKeepsTheWindowOnNoOrAClosedDialog() throws Exception {
		assertEquals("Vuoi davvero uscire?", use(Frame.esci::doClick, NO).get(0).getMessage());
		assertTrue(Main.frame.isShowing());
		// Closing the confirmation dialog by its window control must count like No.
		assertEquals("Vuoi davvero uscire?", use(() -> close(Main.frame), CLOSE).get(0).getMessage());
		assertTrue(Main.frame.isShowing());
	}

	@Test
	void exitEndsTheProgramOnSiFromTheMenuAndFromTheCloseButton() throws Exception {
		for (String way : new String[] {"menu", "window"}) {
			// The child uses the same JVM and class path and gets the exit way as its only
			// argument; inheritIO puts its output in the test log.
			Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "FrameTest", way).inheritIO().start();
			try {
				// The 60 second bound turns a program that never exits into a failure instead of a
				// hung build.
				assertTrue(program.waitFor(60, TimeUnit.SECONDS), way + ": the program did not end");
				assertEquals(0, program.exitValue(), way);
			} finally {
				// Run in finally so no child outlives a failed assertion; after a normal exit it
				// does nothing harmful.
				program.destroyForcibly();
			}
		}
	}

	/** The program that the exit test starts: it answers Si to the exit that args[0] names. */
	public static void main(String[] args) throws Exception {
		Main.main(new String[0]);
		// Picks either the menu item or a WINDOW_CLOSING on the frame; the single answer SI goes
		// to the confirmation that follows.
		use(args[0].equals("menu") ? Frame.esci::doClick : () -> close(Main.frame), SI);
	}

	@Test
	void eachLimbMenuRaisesLowersAndTogglesThatLimb() throws Exception {
		// Each row holds a submenu's text and the pose with only that limb raised, e.g. Braccio
		// destro raises the second character, giving "0100".
		String[][] limbs = {{"Braccio destro", "0100"}, {"Braccio sinistro", "1000"},
				{"Gamba destra", "0001"}, {"Gamba sinistra", "0010"}};
		for (int limb = 0; limb < limbs.length; limb++) {
			// Submenus are read by position, so the first four components of the Modifica menu
			// must be these, in this order.
			JMenu menu = (JMenu) Frame.modifica.getMenuComponent(limb);
			assertEquals(limbs[limb][0], menu.getText());
			// Item 0 raises, item 1 lowers and item 2 toggles, so two toggles return the limb to
			// lowered.
			use(menu.getItem(0)::doClick);
			assertPose(limbs[limb][1]);
			use(menu.getItem(1)::doClick);
			assertPose("0000");
			use(menu.getItem(2)::doClick);
			assertPose(limbs[limb][1]);
			use(menu.getItem(2)::doClick);
			assertPose("0000");
		}
	}

	@Test
	void beerShowsFivePicturesThenTwoMessages() throws Exception {
		// Seven answers demand exactly seven dialogs: use fails if one is missing or if another is
		// still open at the end.
		List<JOptionPane> shown = use(Frame.birra::doClick, OK, OK, OK, OK, OK, OK, OK);
		String[] pictures = {"birra5.gif", "birra1.jpg", "birra2.jpg", "birra3.jpg", "birra4.jpg"};
		for (int p = 0; p < pictures.length; p++)
			assertLoaded(shown.get(p).getIcon(), pictures[p]);
		assertEquals("Che bevuta!", shown.get(5).getMessage());
		assertEquals("Buuuuuuurp!", shown.get(6).getMessage());
		// The body image and the pose must be unchanged after the beer.
		assertLoaded(RobotPanel.body, "robot.gif");
		assertPose("0000");
	}

	@Test
	void danceStartsLoweredPlaysItsPosesTickByTickAndStopsLowered() throws Exception {
		Main.robot.setName("Bob");
		Main.robot.setPositions(true, true, true, true);
		// Clicking and stopping in one event-thread task leaves no gap for a real tick, so the
		// test then fires ticks itself through the listener.
		SwingUtilities.invokeAndWait(() -> { Frame.balla.doClick(); Frame.timer.stop(); });
		assertEquals(250, Frame.timer.getDelay());
		// The dance resets to all lowered even though all four limbs were raised just before.
		assertPose("0000");
		ActionListener tick = Frame.timer.getActionListeners()[0];
		// ticks 1 to 26, each as left arm, right arm, left leg, right leg
		String poses = "0100 0100 1100 1100 0001 1100 0010 1100 1001 0000 1001 0110 0000 0110 0000 0000 "
				+ "0010 0001 0010 0001 0010 0001 1111 1111 1111 0000";
		for (String pose : poses.split(" ")) {
			// Each tick runs on the event thread before its pose is checked; tick 1 must give
			// "0100".
			SwingUtilities.invokeAndWait(() -> tick.actionPerformed(null));
			assertPose(pose);
		}
		// Tick 27 opens the two closing messages.
		List<JOptionPane> shown = use(() -> tick.actionPerformed(null), OK, OK);
		assertEquals("Cha fatica!", shown.get(0).getMessage());
		assertEquals("Bob è tornato alla posizione di partenza", shown.get(1).getMessage());
		// A tick after the end, with the timer running, must stop it and keep every limb lowered.
		SwingUtilities.invokeAndWait(() -> { Frame.timer.start(); tick.actionPerformed(null); });
		assertFalse(Frame.timer.isRunning());
		assertPose("0000");
		// a new dance starts again from tick 1
		SwingUtilities.invokeAndWait(() -> { Frame.balla.doClick(); Frame.timer.stop(); });
		// Frame.timer is read again because choosing the dance may replace it; a first tick giving
		// "0100" shows the count restarted.
		ActionListener again = Frame.timer.getActionListeners()[0];
		SwingUtilities.invokeAndWait(() -> again.actionPerformed(null));
		assertPose("0100");
		// choosing the dance again while one runs stops the old timer
		Timer running = Frame.timer;
		SwingUtilities.invokeAndWait(() -> { running.start(); Frame.balla.doClick(); Frame.timer.stop(); });
		assertFalse(running.isRunning());
	}

	@Test
	void explodeLowersEveryLimbAndNamesTheOldAndTheNewRobot() throws Exception {
		Main.robot.setName("Bob");
		Main.robot.setPositions(true, true, true, true);
		// Three dialogs: the picture, the old name, then the new robot's name.
		List<JOptionPane> shown = use(Frame.esplodi::doClick, OK, OK, OK);
		assertLoaded(shown.get(0).getIcon(), "boom.png");
		assertEquals("Bob si è autodistrutto!", shown.get(1).getMessage());
		assertEquals("È stato creato un nuovo robottino: no-name", shown.get(2).getMessage());
		assertEquals("Robot: no-name", Frame.label.getText());
		assertPose("0000");
	}

	@Test
	void infoTellsTheNameAndEachLimbsState() throws Exception {
		Main.robot.setName("Bob");
		Main.robot.setPositions(true, false, false, true);
		// The message lists the limbs as right arm, left arm, right leg, left leg; the second call
		// flips every value so each limb is checked in both states.
		assertEquals("Bob:\n\nBraccio destro: abbassato\nBraccio sinistro: alzato\n"
				+ "Gamba destra: alzata\nGamba sinistra: abbassata\n",
				use(Frame.informazioni::doClick, OK).get(0).getMessage());
		Main.robot.setPositions(false, true, true, false);
		assertEquals("Bob:\n\nBraccio destro: alzato\nBraccio sinistro: abbassato\n"
				+ "Gamba destra: abbassata\nGamba sinistra: alzata\n",
				use(Frame.informazioni::doClick, OK).get(0).getMessage());
	}

	/**
	 * Runs the action on the event thread and answers, in order, the dialogs it opens: a button's
	 * index, CLOSE to close the dialog, or a text to type before OK. Returns the dialogs' panes.
	 */
	static List<JOptionPane> use(Runnable action, Object... answers) throws Exception {
		// invokeLater is needed because a modal dialog would keep an invokeAndWait from returning
		// until the dialog closes, which only this loop can do.
		SwingUtilities.invokeLater(action);
		List<JOptionPane> shown = new ArrayList<>();
		for (Object answer : answers) {
			// Each answer gets its own 20 second deadline.
			long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
			JOptionPane pane;
			// A pane already answered may still be showing while it closes, so the loop waits for
			// one not yet in the list, polling every 20 ms.
			while ((pane = openPane()) == null || shown.contains(pane)) {
				if (System.nanoTime() > deadline)
					fail("no dialog for answer " + shown.size());
				Thread.sleep(20);
			}
			shown.add(pane);
			JOptionPane answered = pane;
			SwingUtilities.invokeAndWait(() -> {
				List<JButton> buttons = all(answered, JButton.class);
				// A text answer goes into the first text field and is confirmed by the button at
				// index OK.
				if (answer instanceof String) {
					all(answered, JTextField.class).get(0).setText((String) answer);
					buttons.get(OK).doClick();
				} else if ((Integer) answer == CLOSE)
					close(SwingUtilities.getWindowAncestor(answered));
				else
					buttons.get((Integer) answer).doClick();
			});
		}
		// After the last answer the pending events run, and then no dialog may remain, so the
		// answers must match the dialogs exactly.
		SwingUtilities.invokeAndWait(() -> {});
		assertNull(openPane(), "a dialog is left open");
		return shown;
	}

	/**
	 * Returns the first JOptionPane found in any showing JDialog, in the order Window.getWindows
	 * gives, or null.
	 */
	static JOptionPane openPane() throws Exception {
		List<JOptionPane> panes = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					panes.addAll(all(window, JOptionPane.class));
		});
		return panes.isEmpty() ? null : panes.get(0);
	}

	static void close(Window window) {
		// The event runs the window's closing handling as the title-bar close would.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Depth-first search that includes the component itself, listing a parent before its children.
	 */
	static <T> List<T> all(Component component, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	/**
	 * Asserts the robot's pose, given as left arm, right arm, left leg, right leg with 1 for raised,
	 * and that the panel paints each limb with its raised or lowered image at that image's place.
	 */
	static void assertPose(String pose) throws Exception {
		// The panel is painted on the event thread into this 400 by 600 image.
		BufferedImage painted = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics g = painted.getGraphics();
			Frame.robotPanel.paint(g);
			g.dispose();
		});
		// Character 0 of the pose is the left arm ("la"), then right arm, left leg, right leg.
		assertLimb(painted, pose.charAt(0) == '1', Main.robot.getLA(), "la", RobotPanel.la,
				new int[] {RobotPanel.lax, RobotPanel.lay}, new int[] {224, 118}, new int[] {225, 242});
		assertLimb(painted, pose.charAt(1) == '1', Main.robot.getRA(), "ra", RobotPanel.ra,
				new int[] {RobotPanel.rax, RobotPanel.ray}, new int[] {68, 128}, new int[] {66, 248});
		assertLimb(painted, pose.charAt(2) == '1', Main.robot.getLL(), "ll", RobotPanel.ll,
				new int[] {RobotPanel.llx, RobotPanel.lly}, new int[] {140, 363}, new int[] {148, 367});
		assertLimb(painted, pose.charAt(3) == '1', Main.robot.getRL(), "rl", RobotPanel.rl,
				new int[] {RobotPanel.rlx, RobotPanel.rly}, new int[] {84, 356}, new int[] {84, 367});
	}

	static void assertLimb(BufferedImage painted, boolean raised, boolean state, String limb, ImageIcon icon,
			int[] place, int[] raisedPlace, int[] loweredPlace) {
		assertEquals(raised, state, limb);
		assertLoaded(icon, limb + (raised ? "on.gif" : "off.gif"));
		// The limb's drawing place must equal the expected place for its state.
		assertArrayEquals(raised ? raisedPlace : loweredPlace, place, limb);
		BufferedImage own = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = own.getGraphics();
		// Drawing the icon at -4, -4 into a 1 by 1 image keeps the icon's pixel at 4, 4; for place
		// 224, 118 it is compared with painted pixel 228, 122.
		icon.paintIcon(null, g, -4, -4);
		g.dispose();
		assertEquals(own.getRGB(0, 0), painted.getRGB(place[0] + 4, place[1] + 4), limb + " is not painted");
	}

	static void assertLoaded(Icon icon, String image) {
		// The icon's description must end with the image's path under img, and COMPLETE means the
		// image finished loading without error.
		assertTrue(((ImageIcon) icon).getDescription().endsWith("/img/" + image), image);
		assertEquals(MediaTracker.COMPLETE, ((ImageIcon) icon).getImageLoadStatus(), image);
	}
}
