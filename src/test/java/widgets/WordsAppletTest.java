package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The applet as its host runs it: init() and start(), then a lesson loaded through its panel. */
public class WordsAppletTest {

    @Test
    public void appletHoldsWordsPanelThatPlays() {
        WordsApplet applet = new WordsApplet();
        applet.init();
        applet.start();
        Words words = (Words) applet.getContentPane().getComponent(0);
        WordsTest.load(words, WordsTest.LESSON);
        assertEquals("Check", words.okButton.getText());
        assertTrue(words.okButton.isEnabled());
    }
}
