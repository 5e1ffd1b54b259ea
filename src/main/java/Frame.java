/*
 * Builds the main window: a robot picture in the centre, a name label below, and a menu bar whose
 * items all report to one actionPerformed on this frame. Each handler reads or changes the shared
 * robot through main.robot, then redraws the panel so its limb images follow the robot's flags.
 * Renaming and self-destruct also rewrite the label. The dance drives the robot through a Swing
 * timer that counts ticks in the static field i. Main must assign its robot before constructing
 * the frame, since the constructor reads the robot's name for the label.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class Frame extends JFrame implements ActionListener {
	
	/**
	 * Tick counter for the dance timer, set back to 0 before each dance starts.
	 */
	public static int i; // count
	/**
	 * robot is a static field of Main, so main.robot names the same robot that Main.main created.
	 */
	public static Main main; // main
	public static RobotPanel robotPanel;
	public static JLabel label; // label
	/**
	 * Kept in a field so that starting a new dance can stop the previous timer.
	 */
	public static Timer timer; // timer
	public static JMenuBar barraMenu; // MenuBar
	public static JMenu file, modifica, azioni, info, raMenu, laMenu, rlMenu, llMenu;
	public static JMenuItem laonMenuItem, laoffMenuItem, lachangeMenuItem, raonMenuItem;
	public static JMenuItem raoffMenuItem, rachangeMenuItem, rlonMenuItem, rloffMenuItem;
	public static JMenuItem rlchangeMenuItem, llonMenuItem, lloffMenuItem, llchangeMenuItem;
	public static JMenuItem rinomina, birra, balla, esplodi, informazioni, esci;
	
	/**
	 * actionPerformed tells items apart by comparing references, so the fields must keep the same
	 * instances that are registered and added to the menus here.
	 */
	public Frame() {
		super("Robottino versione 4.2");
		i = 0;
		main = new Main();
                robotPanel = new RobotPanel();
		// Reads the robot's name at construction time, so this throws NullPointerException if
		// Main.robot is not yet set.
		label = new JLabel("Robot: "+ main.robot.getName());
		label.setFont(new Font("Monospace",Font.PLAIN,30));
		barraMenu = new JMenuBar();
		rinomina = new JMenuItem("Cambia nome");
		birra = new JMenuItem("Birra");
		balla = new JMenuItem("Balla");
		esplodi = new JMenuItem("Esplodi");
		informazioni = new JMenuItem("Informazioni");
		esci = new JMenuItem("Esci");
		raonMenuItem = new JMenuItem("Alza");
		laonMenuItem = new JMenuItem("Alza");
		rlonMenuItem = new JMenuItem("Alza");
		llonMenuItem = new JMenuItem("Alza");
		raoffMenuItem = new JMenuItem("Abbassa");
		laoffMenuItem = new JMenuItem("Abbassa");
		rloffMenuItem = new JMenuItem("Abbassa");
		lloffMenuItem = new JMenuItem("Abbassa");
		rachangeMenuItem = new JMenuItem("Cambia posizione");
		lachangeMenuItem = new JMenuItem("Cambia posizione");
		rlchangeMenuItem = new JMenuItem("Cambia posizione");
		llchangeMenuItem = new JMenuItem("Cambia posizione");
		// ascolto eventi
		esci.addActionListener(this);
		rinomina.addActionListener(this);
		birra.addActionListener(this);
		balla.addActionListener(this);
		esplodi.addActionListener(this);
		informazioni.addActionListener(this);
		raonMenuItem.addActionListener(this);
		raoffMenuItem.addActionListener(this);
		rachangeMenuItem.addActionListener(this);
		laonMenuItem.addActionListener(this);
		laoffMenuItem.addActionListener(this);
		lachangeMenuItem.addActionListener(this);
		rlonMenuItem.addActionListener(this);
		rloffMenuItem.addActionListener(this);
		rlchangeMenuItem.addActionListener(this);
		llonMenuItem.addActionListener(this);
		lloffMenuItem.addActionListener(this);
		llchangeMenuItem.addActionListener(this);
		// composizione dei gruppi
		raMenu = new JMenu("Braccio destro");
		raMenu.add(raonMenuItem);
		raMenu.add(raoffMenuItem);
		raMenu.add(rachangeMenuItem);
		laMenu = new JMenu("Braccio sinistro");
		laMenu.add(laonMenuItem);
		laMenu.add(laoffMenuItem);
		laMenu.add(lachangeMenuItem);
		rlMenu = new JMenu("Gamba destra");
		rlMenu.add(rlonMenuItem);
		rlMenu.add(rloffMenuItem);
		rlMenu.add(rlchangeMenuItem);
		llMenu = new JMenu("Gamba sinistra");
		llMenu.add(llonMenuItem);
		llMenu.add(lloffMenuItem);
		llMenu.add(llchangeMenuItem);
		// MENU
		modifica = new JMenu("Modifica");
		modifica.add(raMenu);
		modifica.add(laMenu);
		modifica.add(rlMenu);
		modifica.add(llMenu);
		file = new JMenu("File");
		file.add(rinomina);
		file.add(esci);
		azioni = new JMenu("Azioni");
		azioni.add(birra);
		azioni.add(balla);
		azioni.add(esplodi);
		info = new JMenu("?");
		info.add(informazioni);
		barraMenu.add(file);
		barraMenu.add(modifica);
		barraMenu.add(azioni);
		barraMenu.add(info);
		this.setJMenuBar(barraMenu);
		this.add(robotPanel,BorderLayout.CENTER);
		this.add(label,BorderLayout.SOUTH);
		// Asks before quitting. showOptionDialog returns the index of the chosen option, so 0
		// means Si. Choosing No, or closing the dialog (which returns -1), leaves the window open.
		// The frame itself does nothing on close because Main sets DO_NOTHING_ON_CLOSE.
		this.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                                int n = JOptionPane.showOptionDialog(Frame.this,
                                                "Vuoi davvero uscire?",
                                                "Robottino v4.2",JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,null,new String[] {"Si", "No"},"No");
                                if(n==0) System.exit(0);
                        }
                });
	}
	
	/**
	 * Dispatches by comparing the event source with each menu item field. The esci, esplodi and
	 * informazioni checks sit in separate if statements outside the main else-if chain, so every
	 * event is tested against them as well, but any source matches at most one item.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == esci)
			if( JOptionPane.showOptionDialog(this,"Vuoi davvero uscire?","Robottino v4.2",
						JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,new String[] {"Si", "No"},"No")== 0)
				System.exit(0);
		if( e.getSource() == rinomina) {
			// showInputDialog returns null on cancel, which leaves the name and label unchanged.
			// An empty string is accepted as a name.
			String s = JOptionPane.showInputDialog(this,"Inserire il nuovo nome per il robottino:",main.robot.getName());
			if(s != null){
				main.robot.setName(s);
				label.setText("Robot: "+ main.robot.getName());
			}
		} else if( e.getSource() == raonMenuItem )
			main.robot.setRA(true);
		else if( e.getSource() == raoffMenuItem )
			main.robot.setRA(false);
		else if( e.getSource() == rachangeMenuItem )
			main.robot.setRA(!main.robot.getRA());
		else if( e.getSource() == laonMenuItem )
			main.robot.setLA(true);
		else if( e.getSource() == laoffMenuItem )
			main.robot.setLA(false);
		else if( e.getSource() == lachangeMenuItem )
			main.robot.setLA(!main.robot.getLA());
		else if( e.getSource() == rlonMenuItem )
			main.robot.setRL(true);
		else if( e.getSource() == rloffMenuItem )
			main.robot.setRL(false);
		else if( e.getSource() == rlchangeMenuItem )
			main.robot.setRL(!main.robot.getRL());
		else if( e.getSource() == llonMenuItem )
			main.robot.setLL(true);
		else if( e.getSource() == lloffMenuItem )
			main.robot.setLL(false);
		else if( e.getSource() == llchangeMenuItem )
			main.robot.setLL(!main.robot.getLL());
		else if( e.getSource() == birra) {
			// Shows five image dialogs in turn. Each one is modal, so the next appears only after
			// the previous one is closed.
			JOptionPane.showMessageDialog(this,"","Robottino v4.2",JOptionPane.PLAIN_MESSAGE,
							new ImageIcon( ClassLoader.getSystemResource("img/birra5.gif")));
			JOptionPane.showMessageDialog(this,"","Robottino v4.2",JOptionPane.PLAIN_MESSAGE,
							new ImageIcon( ClassLoader.getSystemResource("img/birra1.jpg")));
			JOptionPane.showMessageDialog(this,"","Robottino v4.2",JOptionPane.PLAIN_MESSAGE,
							new ImageIcon( ClassLoader.getSystemResource("img/birra2.jpg")));
			JOptionPane.showMessageDialog(this,"","Robottino v4.2",JOptionPane.PLAIN_MESSAGE,
							new ImageIcon( ClassLoader.getSystemResource("img/birra3.jpg")));
			JOptionPane.showMessageDialog(this,"","Robottino v4.2",JOptionPane.PLAIN_MESSAGE,
							new ImageIcon( ClassLoader.getSystemResource("img/birra4.jpg")));
			JOptionPane.showMessageDialog(this,"Che bevuta!","Robottino v4.2",JOptionPane.PLAIN_MESSAGE);
			JOptionPane.showMessageDialog(this,"Buuuuuuurp!","Robottino v4.2",JOptionPane.PLAIN_MESSAGE);
			// Sets the body image back to the plain robot picture. The panel draws it at the
			// refresh at the end of this method.
			robotPanel.body = new ImageIcon( ClassLoader.getSystemResource("img/robot.gif") );
		}
		if(e.getSource() == esplodi) {
			// Keeps the old name before the reset, so the farewell message can still show it.
			String old= main.robot.getName();
			// Lowers all four limbs. The refresh at the end of this method draws the lowered
			// images.
			main.robot.setPositions(false,false,false,false);
			main.robot.setName("no-name");
			label.setText("Robot: "+ main.robot.getName());
			JOptionPane.showMessageDialog(this,"",
						"Robottino v4.2",JOptionPane.PLAIN_MESSAGE,new ImageIcon( ClassLoader.getSystemResource("img/boom.png")));
			JOptionPane.showMessageDialog(this,old+" si è autodistrutto!","Robottino v4.2",JOptionPane.WARNING_MESSAGE);
			JOptionPane.showMessageDialog(this,"È stato creato un nuovo robottino: "+ main.robot.getName(),
						"Robottino v4.2",JOptionPane.INFORMATION_MESSAGE);
		}
		if(e.getSource() == informazioni) {
		        // Builds a report with the robot's name and one line per limb, saying whether it
		        // is raised or lowered.
		        String s = main.robot.getName()+":\n\n";
		        if(main.robot.getRA()) s+=("Braccio destro: alzato\n");
                	else s+=("Braccio destro: abbassato\n");
                	if(main.robot.getLA()) s+=("Braccio sinistro: alzato\n");
                        else s+=("Braccio sinistro: abbassato\n");
			if(main.robot.getRL()) s+=("Gamba destra: alzata\n");
                        else s+=("Gamba destra: abbassata\n");
                	if(main.robot.getLL()) s+=("Gamba sinistra: alzata\n");
                        else s+=("Gamba sinistra: abbassata\n");
                	JOptionPane.showMessageDialog(this,s,"Robottino - v4.2",JOptionPane.INFORMATION_MESSAGE);
		} else if( e.getSource() == balla ) {
			// Starts from all limbs lowered. The timer ticks every 250 ms, so tick n fires about n
			// * 0.25 s after start. For example, all limbs go up at tick 23 (5.75 s) and down at
			// tick 26 (6.5 s). Arguments to setPositions are left arm, right arm, left leg, right
			// leg. A dance still running is stopped first, so only one timer counts the ticks.
			if(timer != null) timer.stop();
			// Resets the tick count and the pose so every dance runs its whole sequence from tick
			// 1.
			i = 0;
			main.robot.setPositions(false,false,false,false);
			// A Swing Timer fires on the event dispatch thread, so this listener can change the
			// robot and repaint directly.
			timer = new Timer(250, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					i++;
					switch(i) {
					// Tick 1 raises only the right arm. Tick 3 adds the left arm, so both arms
					// stay up until tick 5 replaces the whole pose.
					case 1: main.robot.setRA(true);break;
					case 3: main.robot.setLA(true);break;
					case 5: main.robot.setPositions(false,false,false,true);break;
					case 6: main.robot.setPositions(true,true,false,false);break;
					case 7: main.robot.setPositions(false,false,true,false);break;
					case 8: main.robot.setPositions(true,true,false,false);break;
					case 9: main.robot.setPositions(true,false,false,true);break;
					case 10: main.robot.setPositions(false,false,false,false);break;
					case 11: main.robot.setPositions(true,false,false,true);break;
					case 12: main.robot.setPositions(false,true,true,false);break;
					case 13: main.robot.setPositions(false,false,false,false);break;
					case 14: main.robot.setPositions(false,true,true,false);break;
					case 15: main.robot.setPositions(false,false,false,false);break;
					case 17: main.robot.setPositions(false,false,true,false);break;
					case 18: main.robot.setPositions(false,false,false,true);break;
					case 19: main.robot.setPositions(false,false,true,false);break;
					case 20: main.robot.setPositions(false,false,false,true);break;
					case 21: main.robot.setPositions(false,false,true,false);break;
					case 22: main.robot.setPositions(false,false,false,true);break;
					case 23: main.robot.setPositions(true,true,true,true);break;
					case 26: main.robot.setPositions(false,false,false,false);break;
					case 27: JOptionPane.showMessageDialog(Frame.this,"Cha fatica!",
								"Robottino v4.2",JOptionPane.PLAIN_MESSAGE);
						JOptionPane.showMessageDialog(Frame.this,main.robot.getName()+" è tornato alla posizione di partenza",
							"Robottino v4.2",JOptionPane.PLAIN_MESSAGE);
					break;
					// These ticks hold the current pose. They are listed so they reach break
					// instead of default; without them the timer would stop at tick 2.
					case 16:
					case 2:
					case 4:
					case 24:
					case 25:
					break;
					// The first tick not listed is 28, so the timer stops itself there, about 7 s
					// after the start.
					default:
						timer.stop();
					break;
					}
					// Redraws after every tick, including ticks that hold the pose.
					Frame.this.robotPanel.setImages();
		                       	Frame.this.robotPanel.repaint();
		                    	Frame.this.repaint();
					}
				});
			timer.start();
		}
		// Redraws after every menu action so the limb images match the robot's new flags. For the
		// dance, this shows the all-lowered starting pose before tick 1.
		try {
			robotPanel.setImages();
        	        robotPanel.repaint();
        	        repaint();
		} catch(NullPointerException npe) {}
	}
}
