/*
 * Shows a Swing window with a plaintext area on the left and a ciphertext area on the right, and a
 * menu bar for loading and saving either text through a file chooser and for encrypting,
 * decrypting and entering a codeword. Each getter builds its component once and caches it in a
 * field, so main calling getJFrame builds the whole component tree, menus first and then the
 * content pane. The menu listeners reach the text areas, the chooser and the frame through these
 * fields rather than through the getters, so they depend on that construction having run.
 * Encryption shifts every character except the line break by the first character of the shared
 * codeword field, asking for one when it is empty.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class Rahmenprogramm {

	private JFrame jFrame = null;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu mDatei = null;
	private JMenuItem mEnde = null;
	private JMenuItem mKlartextOeffnen = null;
	private JMenuItem mKlartextSpeichern = null;
	private JMenu mKodieren = null;
	private JMenuItem mVerschluesseln = null;
	private JMenuItem mEntschluesseln = null;
	private JFileChooser jFileChooser = null;
	private JSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	private JTextArea taKlartext = null;
	private JScrollPane jScrollPane1 = null;
	private JTextArea taGeheimtext = null;
	private JMenuItem mCodeword = null;
	
	/**
	 * Set to true once the plaintext area has been filled, either from a file or by decryption.
	 */
	boolean ktDa = false;
	/**
	 * Set to true once the ciphertext area has been filled, either from a file or by encryption.
	 */
	boolean gtDa = false;
	/**
	 * Shared by the codeword menu item and verschluessele; an empty value means no codeword has
	 * been entered yet, which makes the next encryption ask for one.
	 */
	String codeword = "";
	/**
	 * Path of the file most recently picked in the chooser, or empty when the last dialog was
	 * cancelled; every load and save handler overwrites it.
	 */
	String dateiname = "";
	private JMenuItem mGeheimtextOeffnen = null;
	private JMenuItem mGeheimtextSpeichern = null;
	
	
	// Diese Methode bekommt einen String als Parameter, fuehrt die Entschluesselung
	// durch und gibt den entschluesselten String zurueck.
	// Jedes Zeichen ausser dem Zeilenumbruch wird um den Wert des ersten
	// Kodewort-Zeichens zurueckverschoben (modulo 256).
	private String entschluessele(String s){
		if(codeword.equals(""))
				codeword = holeKodewort();

		String klar = "";
		int verschiebung = 0;

		if (codeword.length()>0)
			verschiebung = codeword.charAt(0) % 256;
		else
			return klar;

		// The shift is taken modulo 256 and 256 is added before the modulo, so the result lies in
		// 0..255 as in verschluessele, also for a codeword above 255 such as '€'.
		for (int i=0; i<s.length();i++){
			char c = s.charAt(i);
			if(c!='\n')
			{
				c = (char) ((c + 256 - verschiebung) %256);
			}
			
			klar += c ;
		}
		
		return klar;
	}

	// Diese Methode bekommt einen String als Parameter, fuehrt eine Verschluesselung
	// durch und gibt den verschluesselten String zurueck.
	// Jedes Zeichen ausser dem Zeilenumbruch wird um den Wert des ersten
	// Kodewort-Zeichens verschoben (modulo 256).
	private String verschluessele(String s){

		// Asks here only when no codeword is set, so a codeword entered through the menu is reused
		// for every later encryption.
		if(codeword.equals(""))
				codeword = holeKodewort();

		String geheim = "";
		int verschiebung = 0;
	
		// A cancelled or empty prompt leaves the codeword empty, so the method returns an empty
		// string and the next call asks again.
		if (codeword.length()>0)
			verschiebung = codeword.charAt(0);
		else
			return geheim;

		// Only the first codeword character counts, so "Berlin" and "B" give the same output; with
		// shift 66 ('B'), 'A' (65) becomes 131 and 'ü' (252) becomes 318 % 256 = 62, so every
		// result lies in 0..255.
		for (int i=0; i<s.length();i++){
			char c = s.charAt(i);
			// Line breaks pass through unchanged, so the ciphertext keeps the same line layout as
			// the plaintext.
			if(c!='\n')
			{
				c = (char) ((c + verschiebung) %256);
			}
			
			geheim += c ;
		}
	
		return geheim;
	}


	/**
	 * Callers store the result in codeword, either directly through the menu item or on demand
	 * from verschluessele.
	 */
	private String holeKodewort(){
		
		String eingabe = JOptionPane.showInputDialog(null,
			 	"Geben Sie ein Kodewort ein!");
		// Abbruch des Dialogs liefert null
		if (eingabe == null)
			eingabe = "";
		   return(eingabe);
		}
/**
	 * This method initializes jFrame
	 * 
	 * @return javax.swing.JFrame
	 */
	private JFrame getJFrame() {
		// The menu bar is built before the content pane; both must exist before any menu action
		// runs, because the listeners use the fields directly.
		if (jFrame == null) {
			jFrame = new JFrame();
			jFrame.setSize(new Dimension(500, 300));
			jFrame.setName("frame");
			// Closing the window ends the program, as the menu item Ende does.
			jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jFrame.setTitle("Rahmenprogramm f\u00fcr Verschl\u00fcsselungen");
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setContentPane(getJContentPane());
		}
		return jFrame;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The chooser is placed in the frame but starts hidden, so only the split pane shows
			// until a file dialog is opened.
			jContentPane.add(getJFileChooser(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getJSplitPane(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.setName("jMenuBar");
			// Fixes the menu bar's preferred height at 20 pixels.
			jJMenuBar.setPreferredSize(new Dimension(0, 20));
			jJMenuBar.add(getMDatei());
			jJMenuBar.add(getMKodieren());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes mDatei	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getMDatei() {
		if (mDatei == null) {
			mDatei = new JMenu();
			mDatei.setText("Datei");
			mDatei.add(getMEnde());
			mDatei.add(getMKlartextOeffnen());
			mDatei.add(getMKlartextSpeichern());
			mDatei.add(getMGeheimtextOeffnen());
			mDatei.add(getMGeheimtextSpeichern());
		}
		return mDatei;
	}

	/**
	 * This method initializes mEnde	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Beendet das Programm
	 */
	private JMenuItem getMEnde() {
		if (mEnde == null) {
			mEnde = new JMenuItem();
			mEnde.setText("Ende");
			mEnde.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					
					// Ends the program at once; text in either area that has not been saved is
					// lost.
					System.exit(0);
				}
			});
		}
		return mEnde;
	}

	/**
	 * This method initializes mKlartextOeffnen	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Oeffnet eine Klartextdatei
	 */
	private JMenuItem getMKlartextOeffnen() {
		if (mKlartextOeffnen == null) {
			mKlartextOeffnen = new JMenuItem();
			mKlartextOeffnen.setText("Klartextdatei \u00f6ffnen");
			mKlartextOeffnen.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					
					// Made visible before showing the dialog, because getJFileChooser hid it.
					jFileChooser.setVisible(true);
					// A path is stored only for an approved dialog with a file selected;
					// cancelling leaves dateiname empty, which the next check turns into the "no
					// file" message.
					if (jFileChooser.showOpenDialog(jFrame) == JFileChooser.APPROVE_OPTION
							&& jFileChooser.getSelectedFile() != null)
						dateiname = jFileChooser.getSelectedFile().getPath();
					else
						dateiname = "";
					if (dateiname.equals(""))
						JOptionPane.showMessageDialog(null, 
								"Sie haben keine Datei ausgew\u00e4hlt!");
					else
					{
						dateiname = jFileChooser.getSelectedFile().getPath();
						try( FileReader leser = new FileReader( dateiname ) ){
							// Reading replaces the whole content of the plaintext area; the flag
							// is set only when no IOException occurs, and a failed read is
							// reported.
							taKlartext.read( leser, null );
							ktDa = true;
						}
						catch ( IOException ioe ) {
							JOptionPane.showMessageDialog(null, 
									"Die Datei konnte nicht gelesen werden!");
						}
					}
				}
			});
		}
		return mKlartextOeffnen;
	}

	/**
	 * This method initializes mKlartextSpeichern	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Speichert einen Klartext
	 */
	private JMenuItem getMKlartextSpeichern() {
		if (mKlartextSpeichern == null) {
			mKlartextSpeichern = new JMenuItem();
			mKlartextSpeichern.setText("Klartextdatei speichern");
			mKlartextSpeichern.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    

					jFileChooser.setVisible(true);
					// Follows the same selection rules as opening, but uses the save dialog so a
					// new file name can be typed.
					if (jFileChooser.showSaveDialog( jFrame ) == JFileChooser.APPROVE_OPTION
							&& jFileChooser.getSelectedFile() != null)
						dateiname = jFileChooser.getSelectedFile().getPath();
					else
						dateiname = "";
					if (dateiname.equals(""))
						JOptionPane.showMessageDialog(null, 
								"Sie haben keine Datei ausgew\u00e4hlt!");
					else
					{
						dateiname = jFileChooser.getSelectedFile().getPath();
						try	( FileWriter schreiber = new FileWriter( dateiname ) ) {
							// FileWriter replaces any existing content of the chosen file with the
							// plaintext area's text; an IOException is reported.
							taKlartext.write( schreiber );
						}
						catch ( IOException ioe )
						{
							JOptionPane.showMessageDialog(null, 
									"Die Datei konnte nicht gespeichert werden!");
						}
					}
				}
			});
		}
		return mKlartextSpeichern;
	}

	/**
	 * This method initializes mKodieren	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getMKodieren() {
		if (mKodieren == null) {
			mKodieren = new JMenu();
			mKodieren.setText("Kodieren");
			mKodieren.add(getMVerschluesseln());
			mKodieren.add(getMEntschluesseln());
			mKodieren.add(getMCodeword());
		}
		return mKodieren;
	}

	/**
	 * This method initializes mVerschluesseln	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Klartexte werden verschl&uuml;sselt und als Geheimtext in die Ausgabe geschrieben
	 * Es ist ein Kodewort anzufordern
	 */
	private JMenuItem getMVerschluesseln() {
		if (mVerschluesseln == null) {
			mVerschluesseln = new JMenuItem();
			mVerschluesseln.setText("Verschl\u00fcsseln");
			mVerschluesseln.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					// Checking for empty text first means no codeword prompt appears when there is
					// nothing to encrypt.
					if (!taKlartext.getText().equals(""))
					{
						String geheim = verschluessele(taKlartext.getText());
						// A cancelled codeword prompt gives an empty result and leaves both areas
						// as they were.
						if (geheim.equals(""))
							return;
						// The ciphertext replaces whatever the right-hand area held before.
						taGeheimtext.setText(geheim);
						gtDa=true;
					}
					else
						JOptionPane.showMessageDialog(null, 
								"kein Klartext vorhanden!");
				}
			});
		}
		return mVerschluesseln;
	}

	/**
	 * This method initializes mEntschluesseln	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Das Ergebnis von entschluessele() wird als Klartext ausgegeben
	 */
	private JMenuItem getMEntschluesseln() {
		if (mEntschluesseln == null) {
			mEntschluesseln = new JMenuItem();
			mEntschluesseln.setText("Entschl\u00fcsseln");
			mEntschluesseln.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					// Mirrors encryption in the other direction: the ciphertext area is the input,
					// and the result replaces the plaintext area's content.
					if (!taGeheimtext.getText().equals(""))
					{
						String klar = entschluessele(taGeheimtext.getText());
						// A cancelled codeword prompt gives an empty result and leaves both areas
						// as they were.
						if (klar.equals(""))
							return;
						taKlartext.setText(klar);
						ktDa=true;
					}
					else
						JOptionPane.showMessageDialog(null, 
								"kein Geheimtext vorhanden!");

				}
			});
		}
		return mEntschluesseln;
	}

	/**
	 * This method initializes jFileChooser	
	 * 	
	 * @return javax.swing.JFileChooser	
	 */
	private JFileChooser getJFileChooser() {
		if (jFileChooser == null) {
			jFileChooser = new JFileChooser();
			// Starts browsing in the process's working directory.
			jFileChooser.setCurrentDirectory(new File("."));
			jFileChooser.setVisible(false);
		}
		return jFileChooser;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// Gives the left (plaintext) side 200 of the frame's 500 pixels at start.
			jSplitPane.setDividerLocation(200);
			jSplitPane.setRightComponent(getJScrollPane1());
			jSplitPane.setLeftComponent(getJScrollPane());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTaKlartext());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes taKlartext	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTaKlartext() {
		if (taKlartext == null) {
			taKlartext = new JTextArea();
		}
		return taKlartext;
	}

	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getTaGeheimtext());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes taGeheimtext	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTaGeheimtext() {
		if (taGeheimtext == null) {
			taGeheimtext = new JTextArea();
			// The ciphertext area gets its own 14-point plain font, independent of the plaintext
			// area's default font.
			taGeheimtext.setFont(new Font("Curlz MT", Font.PLAIN, 14));
		}
		return taGeheimtext;
	}

	/**
	 * This method initializes mCodeword	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Fordert den Benutzer auf ein Kodewort zum Verschl&uuml;sseln/Entschl&uuml;sseln einzugeben
	 */
	private JMenuItem getMCodeword() {
		if (mCodeword == null) {
			mCodeword = new JMenuItem();
			mCodeword.setText("Kodewort eingeben");
			mCodeword.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					// Replaces the stored codeword; cancelling the dialog sets it to empty, so the
					// next encryption asks again.
					codeword=holeKodewort();
				}
			});
		}
		return mCodeword;
	}

	/**
	 * This method initializes mGeheimtextOeffnen	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Oeffnet eine Geheimtextdatei
	 */
	private JMenuItem getMGeheimtextOeffnen() {
		if (mGeheimtextOeffnen == null) {
			mGeheimtextOeffnen = new JMenuItem();
			mGeheimtextOeffnen.setText("Geheimtextdatei \u00f6ffnen");
			mGeheimtextOeffnen.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					// Uses the same chooser and selection rules as opening a plaintext file, but
					// loads into the ciphertext area.
					jFileChooser.setVisible(true);
					if (jFileChooser.showOpenDialog(jFrame) == JFileChooser.APPROVE_OPTION
							&& jFileChooser.getSelectedFile() != null)
						dateiname = jFileChooser.getSelectedFile().getPath();
					else
						dateiname = "";
					if (dateiname.equals(""))
						JOptionPane.showMessageDialog(null, 
					"Sie haben keine Datei ausgew\u00e4hlt!");
					else
					{
						dateiname = jFileChooser.getSelectedFile().getPath();
						try( FileReader leser = new FileReader( dateiname ) )
						{
							// Replaces the ciphertext area's content; gtDa is set only when
							// reading succeeds.
							taGeheimtext.read( leser, null );
							gtDa=true;
						}
						catch ( IOException ioe ) {
							JOptionPane.showMessageDialog(null, 
									"Die Datei konnte nicht gelesen werden!");
						}
					}
				}
			});
			}
		return mGeheimtextOeffnen;
	}

	/**
	 * This method initializes mGeheimtextSpeichern	
	 * 	
	 * @return javax.swing.JMenuItem	
	 * Speichert einen Geheimtext
	 */
	private JMenuItem getMGeheimtextSpeichern() {
		if (mGeheimtextSpeichern == null) {
			mGeheimtextSpeichern = new JMenuItem();
			mGeheimtextSpeichern.setText("Geheimtextdatei speichern");
			mGeheimtextSpeichern.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					jFileChooser.setVisible(true);
					if (jFileChooser.showSaveDialog( jFrame ) == JFileChooser.APPROVE_OPTION
							&& jFileChooser.getSelectedFile() != null)
						dateiname = jFileChooser.getSelectedFile().getPath();
					else
						dateiname = "";
					if (dateiname.equals(""))
						JOptionPane.showMessageDialog(null, 
								"Sie haben keine Datei ausgew\u00e4hlt!");
					else
					{
						dateiname = jFileChooser.getSelectedFile().getPath();
						try	( FileWriter schreiber = new FileWriter( dateiname ) ) {
							// Overwrites the chosen file with the ciphertext area's text,
							// including any shifted characters produced by encryption.
							taGeheimtext.write( schreiber );
						}
						catch ( IOException ioe )
						{
							JOptionPane.showMessageDialog(null, 
									"Die Datei konnte nicht gespeichert werden!");
						}
					}
				}
			});
		}
		return mGeheimtextSpeichern;
	}

	public static void main(String[] args) {
		// Building the frame through getJFrame creates every component the listeners later reach
		// through fields.
		Rahmenprogramm anwendung = new Rahmenprogramm();
		anwendung.getJFrame().setVisible(true);
	}

}
