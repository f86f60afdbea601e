/*
 * Tests the Words panel by working its Swing components directly: private fields are read by
 * reflection, text fields are filled and buttons clicked, and the results are read from the
 * message label, progress bar and okButton text. Every test first loads a lesson through the text
 * area and the "Load Words" button, which starts a game. After that, okButton's label moves
 * between Check, New Question and New Game as answers are checked. The tests don't know which
 * entry is drawn first, so the expected answer is worked out from the word on screen.
 */
package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Drives the Words panel as a user would; needs a display (xvfb-run -a mvn verify). */
public class WordsTest {

    /**
     * The spaces around this lesson test trimming. It has a header naming both languages, a
     * comment line and two entries, and loadLessonStartsGame expects the text area to be rewritten
     * to start at the header.
     */
    static final String LESSON = "  @English, @Hungarian\n# a comment\ntable = asztal\nbox = doboz\n  ";

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh panel.
     */
    Words words = new Words(false);

    @SuppressWarnings("unchecked")
    static <T> T get(Words w, String name) throws Exception {
        // Throws NoSuchFieldException if no field has this name; a wrong T fails only at the
        // caller, with a ClassCastException.
        Field f = Words.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(w);
    }

    <T> T get(String name) throws Exception {
        return get(words, name);
    }

    static void load(Words w, String text) {
        w.vocabularyFileArea.setText(text);
        // The button is found by its label, so renaming that label breaks every test.
        find(w, "Load Words").doClick();
    }

    static AbstractButton find(Words w, String buttonText) {
        // Only the panel's direct children are searched, not nested containers.
        for (Object c : w.getComponents()) {
            if (c instanceof AbstractButton && buttonText.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        }
        // The missing label becomes the failure message.
        throw new AssertionError(buttonText);
    }

    String message() throws Exception {
        return this.<JLabel>get("messageLabel").getText();
    }

    String shown() throws Exception {
        return this.<JTextField>get("language1Word1Field").getText();
    }

    /** The Hungarian word of the shown English one. */
    String solution() throws Exception {
        // Works only for LESSON's two entries: any word other than "table" is taken as "box".
        return shown().equals("table") ? "asztal" : "doboz";
    }

    /** Types the solution of the shown word and checks it. */
    void answerRight() throws Exception {
        this.<JTextField>get("language2Word1Field").setText(solution());
        words.okButton.doClick();
    }

    @Test
    public void startOpensFrameWithPrompt() throws Exception {
        Words w = new Words(true);
        // Words(true) puts the panel in a frame; the frame is found through the panel's window
        // ancestor and disposed in finally so no window outlives the test.
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(w);
        try {
            assertTrue(frame.isVisible());
            assertFalse(frame.isResizable());
            assertEquals("Words", frame.getTitle());
            assertSame(w, frame.getContentPane());
            assertEquals(" Insert your words into the text area below!", ((JLabel) get(w, "messageLabel")).getText());
            assertEquals("New Game", w.okButton.getText());
            assertFalse(w.okButton.isEnabled());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void loadLessonStartsGame() throws Exception {
        load(words, LESSON);
        assertEquals(" English", this.<JLabel>get("lang1label").getText());
        assertEquals(" Hungarian", this.<JLabel>get("lang2label").getText());
        assertEquals("English", this.<AbstractButton>get("askForLanguage1CheckBox").getText());
        assertEquals("Check", words.okButton.getText());
        assertTrue(words.okButton.isEnabled());
        assertTrue(shown().equals("table") || shown().equals("box"));
        assertTrue(this.<JTextField>get("language2Word1Field").isEditable());
        assertFalse(this.<JTextField>get("language1Word1Field").isEditable());
        assertTrue(words.vocabularyFileArea.getText().startsWith("@English, @Hungarian\n# a comment\ntable"));
        assertTrue(words.vocabularyFileArea.getText().contains("doboz\n\n"));
    }

    @Test
    public void loadErrorsStopTheGame() throws Exception {
        String[][] cases = {
            {"", " Insert your words into the text area below!"},
            {"# only a comment\n@A,@B", " Insert your words into the text area below!"},
            {"@A,@B\n\nx = y = z\nbox = doboz", " Bad format in line 3: x = y = z"},
            {"table = asztal\nbox = ", " Bad format in line 2: box = "},
        };
        for (String[] c : cases) {
            // Loading a good lesson first shows that a bad load stops a running game, not just
            // that no game starts.
            load(words, LESSON);
            load(words, c[0]);
            assertEquals(c[1], message());
            assertFalse(words.okButton.isEnabled());
            assertFalse(this.<AbstractButton>get("askForLanguage1CheckBox").isEnabled());
            assertEquals("", shown());
        }
    }

    @Test
    public void answerRightMovesProgressWrongDoesNot() throws Exception {
        load(words, LESSON);
        String solution = solution();
        this.<JTextField>get("language2Word1Field").setText("nem");
        words.okButton.doClick();
        assertEquals(" Incorrect! The correct answer is: " + solution, message());
        // A wrong answer leaves progress at 0 but still moves on to New Question.
        assertEquals(0, this.<JProgressBar>get("progressBar").getValue());
        assertEquals("New Question", words.okButton.getText());

        words.okButton.doClick();
        // New Question has drawn a new entry, so the solution is looked up again.
        solution = solution();
        answerRight();
        JProgressBar bar = get("progressBar");
        assertEquals(" Correct (" + solution + ")", message());
        assertEquals(1, bar.getValue());
        assertEquals("Learned words: 1", bar.getString());
        // The tooltip counts learned entries out of all entries: 1 of LESSON's 2.
        assertEquals("1 out of 2", bar.getToolTipText());
        assertEquals("New Question", words.okButton.getText());
    }

    @Test
    public void newQuestionDrawsAnUnlearnedEntry() throws Exception {
        load(words, LESSON);
        String learned = shown();
        answerRight();
        // Once one of the two entries is learned, every draw must be the other one; five rounds
        // give a repeated draw a chance to show up.
        for (int i = 0; i < 5; i++) {
            words.okButton.doClick();
            assertEquals("Check", words.okButton.getText());
            assertNotEquals(learned, shown());
            // Checks the current answer so the next pass starts from New Question.
            words.okButton.doClick();
        }
    }

    @Test
    public void finishThenRestartSameLesson() throws Exception {
        load(words, LESSON);
        answerRight();
        words.okButton.doClick();
        answerRight();
        assertEquals(" Congratulations!", message());
        assertEquals("New Game", words.okButton.getText());

        // New Game restarts the same lesson with progress back at 0.
        words.okButton.doClick();
        assertEquals(0, this.<JProgressBar>get("progressBar").getValue());
        assertEquals("Check", words.okButton.getText());
        answerRight();
        assertEquals("1 out of 2", this.<JProgressBar>get("progressBar").getToolTipText());
    }

    @Test
    public void checkBoxAsksForLanguage1() throws Exception {
        load(words, LESSON);
        // Ticking the box reverses the direction: a Hungarian word is shown and the empty English
        // field becomes the editable one.
        this.<AbstractButton>get("askForLanguage1CheckBox").doClick();
        String hungarian = this.<JTextField>get("language2Word1Field").getText();
        assertTrue(hungarian.equals("asztal") || hungarian.equals("doboz"));
        assertEquals("", shown());
        assertTrue(this.<JTextField>get("language1Word1Field").isEditable());
        this.<JTextField>get("language1Word1Field").setText(hungarian.equals("asztal") ? "table" : "box");
        words.okButton.doClick();
        assertTrue(message().startsWith(" Correct"));
    }

    @Test
    public void enterDoesWhatTheButtonSays() throws Exception {
        load(words, LESSON);
        JTextField answer = get("language2Word1Field");
        // Builds a KEY_RELEASED Enter event and calls the listeners directly, so neither focus nor
        // the event queue is needed.
        KeyEvent enter = new KeyEvent(answer, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : answer.getKeyListeners()) l.keyReleased(enter);
        assertTrue(message().startsWith(" Incorrect!"));
        assertEquals("New Question", words.okButton.getText());
        // The second Enter acts as New Question, just as the button label says.
        for (KeyListener l : answer.getKeyListeners()) l.keyReleased(enter);
        assertEquals("Check", words.okButton.getText());
    }

    /** The language1 fields show each entry's own words; its last language2 word is accepted. */
    @Test
    public void multiWordSidesStayAligned() throws Exception {
        // Each side of an entry holds up to three comma-separated words, shown across
        // language1Word1..3Field. Unused fields are blank, so the lookup key for "d" is "d"
        // followed by two spaces.
        load(words, "a, b, c = x, y, z\nd = w\ne, f = v, u");
        Map<String, String> solutions = Map.of("a b c", "x, y, z", "d  ", "w", "e f ", "v, u");
        for (int i = 0; i < 3; i++) {
            String solution = solutions.get(shown() + " " + this.<JTextField>get("language1Word2Field").getText()
                    + " " + this.<JTextField>get("language1Word3Field").getText());
            assertNotNull(solution);
            // Only the last character is typed, e.g. "z" for "x, y, z", which is the entry's last
            // language2 word.
            this.<JTextField>get("language2Word1Field").setText(solution.substring(solution.length() - 1));
            words.okButton.doClick();
            // The third correct answer learns the last entry, so the message is Congratulations
            // instead of Correct.
            assertEquals(i < 2 ? " Correct (" + solution + ")" : " Congratulations!", message());
            words.okButton.doClick();
        }
    }

    boolean accepted(int level, String stored, String... typed) throws Exception {
        // Loads a one-entry lesson, picks a difficulty radio button and fills answer fields in
        // order; the answer was accepted if progress reached 1.
        load(words, "q = " + stored);
        this.<AbstractButton>get("difficultyRadio" + level).doClick();
        for (int i = 0; i < typed.length; i++) {
            this.<JTextField>get("language2Word" + (i + 1) + "Field").setText(typed[i]);
        }
        words.okButton.doClick();
        return this.<JProgressBar>get("progressBar").getValue() == 1;
    }

    @Test
    public void accentsCaseAndSignsAreIgnored() throws Exception {
        // Case, the accent in "Asztál" and trailing punctuation are ignored, but "?" alone does
        // not match "table".
        assertTrue(accepted(1, "Asztál", "aSZTAL!?."));
        assertFalse(accepted(1, "table", "?"));
    }

    @Test
    public void difficultyNeedsOneTwoOrAllThreeWords() throws Exception {
        // Level 1 accepts any one stored word, and level 2 needs two of them in any order. When
        // only one word is stored, level 2 accepts that word.
        assertTrue(accepted(1, "a, b, c", "c"));
        assertFalse(accepted(2, "a, b, c", "a"));
        assertTrue(accepted(2, "a, b, c", "c", "a"));
        assertTrue(accepted(2, "a", "a"));
        // Level 3 needs every stored word, in any order; "a, b" needs both of its words.
        assertFalse(accepted(3, "a, b, c", "a", "b"));
        assertTrue(accepted(3, "a, b, c", "b", "c", "a"));
        assertTrue(accepted(3, "a, b", "b", "a"));
        assertFalse(accepted(3, "a, b", "a"));
        // "A!" normalizes to "a", so a repeated word counts only once and fails.
        assertFalse(accepted(2, "a, b, c", "a", "A!"));
        assertFalse(accepted(3, "a, b, c", "a", "b", "b"));
    }
}
