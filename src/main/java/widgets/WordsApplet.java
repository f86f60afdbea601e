/*
 * Hosts one Words panel in a Swing applet, filling its content pane and refreshing the panel when
 * the applet starts or is shown.
 */
package widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JApplet;

public class WordsApplet extends JApplet
{
    /**
     * Set only in init; start and the shown listener assume init ran first.
     */
    Words wordsPanel;

    public WordsApplet() throws HeadlessException {
    }

    public void init() {
        wordsPanel = new Words(false);
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                wordsPanel.refresh();
            }
        });
        super.init();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(wordsPanel);
        // Applied to both the content pane and the applet so they share one background.
        getContentPane().setBackground(new Color(213,233,234));
        setBackground(new Color(213,233,234));
        repaint();
        invalidate();
        validate();
    }

    public void start() {
        wordsPanel.refresh();
    }
}
