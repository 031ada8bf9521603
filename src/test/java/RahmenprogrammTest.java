/*
 * Drives Rahmenprogramm as main joins it: the frame comes from its own getJFrame, the menu items
 * are clicked on the event thread, and a helper thread answers the modal dialogs (file chooser,
 * codeword prompt, message boxes) in turn and notes their texts. Needs a display (xvfb-run -a).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class RahmenprogrammTest {

	// What the dialog list holds for a file chooser
	private static final String DATEIAUSWAHL = "Dateiauswahl";

	@Rule
	public TemporaryFolder ordner = new TemporaryFolder();
	@Rule
	public Timeout zeitlimit = Timeout.seconds(30);

	private Rahmenprogramm programm;
	private JFrame frame;

	@Before
	public void starte() throws Exception {
		programm = new Rahmenprogramm();
		Method getJFrame = Rahmenprogramm.class.getDeclaredMethod("getJFrame");
		getJFrame.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				frame = (JFrame) getJFrame.invoke(programm);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			frame.setVisible(true);
		});
	}

	@After
	public void schliesse() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	public void startZeigtTitelMenuesUndTextbereiche() throws Exception {
		assertEquals("Rahmenprogramm f\u00fcr Verschl\u00fcsselungen", frame.getTitle());
		JMenuBar leiste = frame.getJMenuBar();
		assertEquals("Datei", leiste.getMenu(0).getText());
		assertEquals(Arrays.asList("Ende", "Klartextdatei \u00f6ffnen", "Klartextdatei speichern",
				"Geheimtextdatei \u00f6ffnen", "Geheimtextdatei speichern"), texte(leiste.getMenu(0).getMenuComponents()));
		assertEquals("Kodieren", leiste.getMenu(1).getText());
		assertEquals(Arrays.asList("Verschl\u00fcsseln", "Entschl\u00fcsseln", "Kodewort eingeben"),
				texte(leiste.getMenu(1).getMenuComponents()));
		JSplitPane teilung = (JSplitPane) feld("jSplitPane");
		assertSame(feld("taKlartext"), ((JScrollPane) teilung.getLeftComponent()).getViewport().getView());
		assertSame(feld("taGeheimtext"), ((JScrollPane) teilung.getRightComponent()).getViewport().getView());
	}

	@Test
	public void klartextdateiOeffnen() throws Exception {
		pruefeOeffnen("mKlartextOeffnen", "taKlartext");
	}

	@Test
	public void geheimtextdateiOeffnen() throws Exception {
		pruefeOeffnen("mGeheimtextOeffnen", "taGeheimtext");
	}

	@Test
	public void klartextdateiSpeichern() throws Exception {
		pruefeSpeichern("mKlartextSpeichern", "taKlartext");
	}

	@Test
	public void geheimtextdateiSpeichern() throws Exception {
		pruefeSpeichern("mGeheimtextSpeichern", "taGeheimtext");
	}

	@Test
	public void verschluesselnMitEingegebenemKodewort() throws Exception {
		assertEquals(Arrays.asList("Geben Sie ein Kodewort ein!"), klicke("mCodeword", "B"));
		bereich("taKlartext").setText("AB\n\u00fc");
		// the codeword from the menu is used without a further prompt
		assertEquals(Arrays.asList(), klicke("mVerschluesseln"));
		assertEquals("" + (char) 131 + (char) 132 + '\n' + (char) 62, bereich("taGeheimtext").getText());
	}

	@Test
	public void verschluesselnOhneKodewortFragtUndAbbruchLaesstGeheimtextLeer() throws Exception {
		bereich("taKlartext").setText("AB");
		assertEquals(Arrays.asList("Geben Sie ein Kodewort ein!"), klicke("mVerschluesseln", (Object) null));
		assertEquals("", bereich("taGeheimtext").getText());
	}

	@Test
	public void verschluesselnOhneKlartextMeldetUndFragtNicht() throws Exception {
		assertEquals(Arrays.asList("kein Klartext vorhanden!"), klicke("mVerschluesseln"));
	}

	@Test
	public void entschluesselnNachNeustartGibtKlartextZurueck() throws Exception {
		bereich("taKlartext").setText("Hallo Welt\nzweite Zeile");
		klicke("mVerschluesseln", "\u20ac");
		String geheim = bereich("taGeheimtext").getText();
		// a new window, as after a restart, asks for the codeword when decrypting
		schliesse();
		starte();
		bereich("taGeheimtext").setText(geheim);
		assertEquals(Arrays.asList("Geben Sie ein Kodewort ein!"), klicke("mEntschluesseln", "\u20ac"));
		assertEquals("Hallo Welt\nzweite Zeile", bereich("taKlartext").getText());
	}

	@Test
	public void entschluesselnOhneGeheimtextMeldetUndFragtNicht() throws Exception {
		assertEquals(Arrays.asList("kein Geheimtext vorhanden!"), klicke("mEntschluesseln"));
	}

	// A two-line file lands in the area; a cancelled chooser shows the message and keeps the text
	private void pruefeOeffnen(String menuepunkt, String bereich) throws Exception {
		File datei = ordner.newFile("zwei.txt");
		Files.writeString(datei.toPath(), "erste Zeile\nzweite Zeile\n");
		assertEquals(Arrays.asList(DATEIAUSWAHL), klicke(menuepunkt, datei));
		assertEquals("erste Zeile\nzweite Zeile\n", bereich(bereich).getText());
		assertEquals(Arrays.asList(DATEIAUSWAHL, "Sie haben keine Datei ausgew\u00e4hlt!"), klicke(menuepunkt, (Object) null));
		assertEquals("erste Zeile\nzweite Zeile\n", bereich(bereich).getText());
	}

	// The area's text lands in the chosen file; a file that can't be written is reported
	private void pruefeSpeichern(String menuepunkt, String bereich) throws Exception {
		File datei = new File(ordner.getRoot(), "neu.txt");
		bereich(bereich).setText("erste Zeile\nzweite Zeile");
		assertEquals(Arrays.asList(DATEIAUSWAHL), klicke(menuepunkt, datei));
		assertEquals("erste Zeile\nzweite Zeile", Files.readString(datei.toPath()));
		assertEquals(Arrays.asList(DATEIAUSWAHL, "Die Datei konnte nicht gespeichert werden!"),
				klicke(menuepunkt, new File(ordner.getRoot(), "fehlt/neu.txt")));
	}

	/**
	 * Clicks the menu item on the event thread while a helper thread answers each dialog that
	 * appears with the next answer: a File is chosen in the chooser, a String is typed into the
	 * prompt before OK, null (or no answer left) cancels where the dialog can be cancelled.
	 * Returns the message of each dialog, DATEIAUSWAHL for the chooser.
	 */
	private List<String> klicke(String menuepunkt, Object... antworten) throws Exception {
		AbstractButton punkt = (AbstractButton) feld(menuepunkt);
		List<String> dialoge = new ArrayList<>();
		AtomicBoolean fertig = new AtomicBoolean();
		Thread helfer = new Thread(() -> {
			try {
				while (!fertig.get()) {
					JDialog dialog = offenerDialog();
					if (dialog == null) {
						Thread.sleep(20);
						continue;
					}
					Object antwort = dialoge.size() < antworten.length ? antworten[dialoge.size()] : null;
					SwingUtilities.invokeAndWait(() -> beantworte(dialog, antwort, dialoge));
					while (dialog.isShowing())
						Thread.sleep(20);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		helfer.setDaemon(true);
		helfer.start();
		SwingUtilities.invokeAndWait(punkt::doClick);
		fertig.set(true);
		helfer.join();
		return dialoge;
	}

	private static void beantworte(JDialog dialog, Object antwort, List<String> dialoge) {
		List<JFileChooser> auswahl = alle(dialog, JFileChooser.class);
		if (!auswahl.isEmpty()) {
			dialoge.add(DATEIAUSWAHL);
			if (antwort instanceof File) {
				auswahl.get(0).setSelectedFile((File) antwort);
				auswahl.get(0).approveSelection();
			} else
				auswahl.get(0).cancelSelection();
			return;
		}
		dialoge.add(String.valueOf(alle(dialog, JOptionPane.class).get(0).getMessage()));
		List<JTextField> eingabe = alle(dialog, JTextField.class);
		if (!eingabe.isEmpty() && antwort != null)
			eingabe.get(0).setText((String) antwort);
		// buttons are OK, then Cancel where there is one
		List<JButton> knoepfe = alle(dialog, JButton.class);
		knoepfe.get(antwort == null && knoepfe.size() > 1 ? 1 : 0).doClick();
	}

	private static JDialog offenerDialog() {
		for (Window fenster : Window.getWindows())
			if (fenster instanceof JDialog && fenster.isShowing())
				return (JDialog) fenster;
		return null;
	}

	private static <T> List<T> alle(Container behaelter, Class<T> typ) {
		List<T> gefunden = new ArrayList<>();
		for (Component teil : behaelter.getComponents()) {
			if (typ.isInstance(teil))
				gefunden.add(typ.cast(teil));
			if (teil instanceof Container)
				gefunden.addAll(alle((Container) teil, typ));
		}
		return gefunden;
	}

	private static List<String> texte(Component[] punkte) {
		List<String> texte = new ArrayList<>();
		for (Component punkt : punkte)
			texte.add(((AbstractButton) punkt).getText());
		return texte;
	}

	private JTextArea bereich(String name) throws Exception {
		return (JTextArea) feld(name);
	}

	private Object feld(String name) throws Exception {
		Field feld = Rahmenprogramm.class.getDeclaredField(name);
		feld.setAccessible(true);
		return feld.get(programm);
	}
}
