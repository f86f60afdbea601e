/*
 * Runs a vocabulary drill panel. The user types word pairs into the text area, and Load Words
 * parses them into six parallel lists that hold up to three words per side. The OK button then
 * alternates between asking a randomly chosen unlearned entry and grading the typed answer. The
 * button's caption is the mode that both the click handler and the Enter handler test: newGame and
 * checkAnswer set it to New Question, newQuestion sets it to Check (or to New Game once everything
 * is learned), and a finished game sets it to New Game. newQuestion and checkAnswer share the
 * current position index and the set of learned positions, which the progress bar counts. A
 * checkbox picks the direction of the question, and the difficulty radios decide how many stored
 * synonyms a correct answer must match.
 */
package widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Learn vocabulary for two different languages during learning lessons.
 * You can enter your lesson into the text area with the following format
 * (up to three words per side, separated by commas):
 * @language1,@language2
 * table = asztal
 * box = doboz
 * etc...
 * then click on the load words button.
 */

public class Words extends JPanel {

    /**
     * Colours and preferred sizes used only while building the panel; the progress bar and the
     * vocabulary area share a width of 537 because both span all three grid columns.
     */
    private static final Color  BACKGROUND_COLOR     = new Color(153, 204, 255);
    private static final Color  PROGRESS_BAR_COLOR  = new Color(  0,  46, 187);
    private static final Color  TEXT_FIELD_COLOR    = new Color(150, 200, 240);
    private static final Color  BUTTON_COLOR        = new Color(108, 168, 225);
    /**
     * Each of these strings is shown as the OK button's caption and is also compared with that
     * caption to choose the action, so the three must stay distinct.
     */
    private static final String MODE_NEW_QUESTION   = "New Question";
    private static final String MODE_CHECK_ANSWER   = "Check";
    private static final String MODE_NEW_GAME       = "New Game";
    private static final String BAD_FORMAT          = " Bad format";
    private static final String INSERT_WORDS        = " Insert your words into the text area below!";
    private static final Dimension FIELD_SIZE       = new Dimension(200,  25);
    private static final Dimension BUTTON_SIZE      = new Dimension(130,  25);
    private static final Dimension PROGRESS_BAR_SIZE= new Dimension(537,  25);
    private static final Dimension MESSAGE_BAR_SIZE = new Dimension(400,  25);
    private static final Dimension VOC_AREA_SIZE    = new Dimension(537, 100);

    /**
     * Selected means the prompt shows the language2 words and the user must type the language1
     * words; it stays disabled until a game starts, and showBadFormat disables it again.
     */
    private JCheckBox   askForLanguage1CheckBox   = null;
    /**
     * Three fields per language form rows one to three of the form; newQuestion makes the side
     * being asked editable and focusable and fills the other side, read-only, with the prompt.
     */
    private JTextField  language1Word1Field       = null;
    private JTextField  language1Word2Field       = null;
    private JTextField  language1Word3Field       = null;
    private JTextField  language2Word1Field       = null;
    private JTextField  language2Word2Field       = null;
    private JTextField  language2Word3Field       = null;
    /**
     * Difficulty 1 to 3 sets how many stored words a correct answer must match; a ButtonGroup
     * keeps exactly one selected, and level 1 is selected in init.
     */
    private JRadioButton difficultyRadio1         = null;
    private JRadioButton difficultyRadio2         = null;
    private JRadioButton difficultyRadio3         = null;
    private JLabel      messageLabel             = null;
    JButton      okButton                         = null;
    private JButton     loadButton               = null;
    /**
     * Integer list positions answered correctly in the current game; newQuestion only picks
     * positions not in it, and the progress bar shows its size.
     */
    private Vector      learnedWordsIndexes      = null;
    private JProgressBar progressBar             = null;
    /**
     * Position of the current question in the word lists, or -1 when none is picked; checkAnswer
     * reads it, and the button reaches checkAnswer only in Check mode, which newQuestion sets
     * right after choosing a position.
     */
    private int         index                    = -1;
    private KeyListener enterKeyListener;

    private JFrame    frame;                      // to run in an independent Window
    private String    title     = "Words";
    private String    language1 = "Language1";
    private String    language2 = "Language2";
    /**
     * First, second and third word of each entry per language, rebuilt on every load; a missing
     * second or third word is stored as an empty string, and the second and third lists can grow
     * longer than the first (see parseWords), so only positions below language1words1List.size()
     * are read.
     */
    private List      language1words1List        = new ArrayList();
    private List      language1words2List        = new ArrayList();
    private List      language1words3List        = new ArrayList();
    private List      language2words1List        = new ArrayList();
    private List      language2words2List        = new ArrayList();
    private List      language2words3List        = new ArrayList();
    private String    fileName;
    private boolean   wordsLoaded              = false;
    private int       parsedLineNr            = 0;
    private JLabel    lang1label               = new JLabel();
    private JLabel    lang2label               = new JLabel();
    JTextArea         vocabularyFileArea           = new JTextArea();
    /**
     * Set by showBadFormat on the first problem of a parse and cleared when the next parse starts;
     * the load button starts a game only when it is still false afterwards.
     */
    private boolean   errorInVocabularyFile    = false;
    /**
     * Counts every physical line read in the current parse, including blank, comment and language
     * lines, so a bad-format message names the 1-based line as the user sees it.
     */
    private int       parsedLine              = 0;

    /*** Constructor for running in independent Window */
    public Words(boolean showInFrame) {
        // With showInFrame false the panel is only built, and whoever creates it places it; with
        // true it becomes the content pane of its own fixed-size window, and closing that window
        // exits the JVM.
        if (showInFrame) {
            JFrame.setDefaultLookAndFeelDecorated(true);
            frame = new JFrame(title);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setContentPane(this);
            frame.setSize(580, 350);
            frame.setResizable(false);
            frame.setVisible(true);
        }
        init();
    }

    /**
     * Asks Swing to repaint the panel and to lay out its components again.
     */
    public void refresh(){
        repaint();
        revalidate();
    }

    /*** Initialize panel */
    private void init() {
        learnedWordsIndexes = new Vector();
        setLayout(new GridBagLayout());
        setBackground(BACKGROUND_COLOR);

        // The text area starts unfocusable so keyboard focus stays on the word fields; the mouse
        // listener below makes it focusable on a click, and the focus listener takes that back
        // when it loses focus.
        vocabularyFileArea.setFocusable(false);
        vocabularyFileArea.setBackground(TEXT_FIELD_COLOR);
        progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        progressBar.setMinimum(0);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(PROGRESS_BAR_SIZE);
        progressBar.setForeground(PROGRESS_BAR_COLOR);
        progressBar.setBackground(TEXT_FIELD_COLOR);
        // Labelled with the first language's name; the parser changes this text when the
        // vocabulary has an '@' header line.
        askForLanguage1CheckBox = new JCheckBox(language1);
        askForLanguage1CheckBox.setFocusable(false);
        askForLanguage1CheckBox.setSelected(false);
        askForLanguage1CheckBox.setEnabled(false);
        askForLanguage1CheckBox.setOpaque(false);
        language1Word1Field = new JTextField();
        language1Word1Field.setPreferredSize(FIELD_SIZE);
        language1Word2Field = new JTextField();
        language1Word2Field.setPreferredSize(FIELD_SIZE);
        language1Word3Field = new JTextField();
        language1Word3Field.setPreferredSize(FIELD_SIZE);
        language2Word1Field = new JTextField();
        language2Word1Field.setPreferredSize(FIELD_SIZE);
        language2Word2Field = new JTextField();
        language2Word2Field.setPreferredSize(FIELD_SIZE);
        language2Word3Field = new JTextField();
        language2Word3Field.setPreferredSize(FIELD_SIZE);
        // All six fields start read-only and unfocusable; only newQuestion unlocks the side being
        // typed.
        language1Word1Field.setEditable(false);
        language1Word1Field.setFocusable(false);
        language1Word2Field.setEditable(false);
        language1Word2Field.setFocusable(false);
        language1Word3Field.setEditable(false);
        language1Word3Field.setFocusable(false);
        language2Word1Field.setEditable(false);
        language2Word1Field.setFocusable(false);
        language2Word2Field.setEditable(false);
        language2Word2Field.setFocusable(false);
        language2Word3Field.setEditable(false);
        language2Word3Field.setFocusable(false);
        language1Word1Field.setBackground(TEXT_FIELD_COLOR);
        language1Word2Field.setBackground(TEXT_FIELD_COLOR);
        language1Word3Field.setBackground(TEXT_FIELD_COLOR);
        language2Word1Field.setBackground(TEXT_FIELD_COLOR);
        language2Word2Field.setBackground(TEXT_FIELD_COLOR);
        language2Word3Field.setBackground(TEXT_FIELD_COLOR);
        language2Word1Field.requestFocus();
        JLabel  difficultyLabel = new JLabel("Difficulty");
        difficultyLabel.setOpaque(false);
        difficultyRadio1 = new JRadioButton("1");
        difficultyRadio2 = new JRadioButton("2");
        difficultyRadio3 = new JRadioButton("3");
        difficultyRadio1.setPreferredSize(new Dimension(40,15));
        difficultyRadio2.setPreferredSize(new Dimension(40,15));
        difficultyRadio3.setPreferredSize(new Dimension(40,15));
        difficultyRadio1.setOpaque(false); difficultyRadio2.setOpaque(false); difficultyRadio3.setOpaque(false);
        ButtonGroup difficultyGroup = new ButtonGroup();
        difficultyGroup.add(difficultyRadio1); difficultyGroup.add(difficultyRadio2); difficultyGroup.add(difficultyRadio3);
        JPanel difficultyPanel = new JPanel(); difficultyPanel.setOpaque(false);
        difficultyPanel.add(difficultyRadio1);difficultyPanel.add(difficultyRadio2);difficultyPanel.add(difficultyRadio3);
        difficultyRadio1.setSelected(true); difficultyRadio2.setSelected(false); difficultyRadio3.setSelected(false);
        difficultyRadio1.setFocusable(false); difficultyRadio2.setFocusable(false); difficultyRadio3.setFocusable(false);
        difficultyRadio1.setBackground(TEXT_FIELD_COLOR);
        difficultyRadio2.setBackground(TEXT_FIELD_COLOR);
        difficultyRadio3.setBackground(TEXT_FIELD_COLOR);
        // The caption is set at the end of init and decides what the button does; the button stays
        // disabled until a successful load reaches newGame, which enables it.
        okButton = new JButton();
        okButton.setFocusable(false);
        okButton.setEnabled(false);
        okButton.setPreferredSize(BUTTON_SIZE);
        okButton.setBackground(BUTTON_COLOR);
        loadButton = new JButton("Load Words");
        loadButton.setFocusable(false);
        loadButton.setPreferredSize(BUTTON_SIZE);
        loadButton.setBackground(BUTTON_COLOR);
        messageLabel = new JLabel(" ...");
        messageLabel.setPreferredSize(MESSAGE_BAR_SIZE);
        messageLabel.setOpaque(false);
        JScrollPane scrollPane = new JScrollPane(vocabularyFileArea);
        scrollPane.setPreferredSize(VOC_AREA_SIZE);
        // The labels get the default language names here and are renamed later by any '@' header
        // line.
        setLanguageLabels();
        // One constraints object is reused for every cell, so anchor and gridwidth carry over from
        // cell to cell; that is why the anchor is reset after the difficulty label and gridwidth
        // goes back to 1 for the load button.
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.NORTHWEST;
        // Row 0 holds the language names and the direction checkbox; rows 1 to 3 hold the
        // language1 fields in column 0, the language2 fields in column 1 and the controls in
        // column 2; the progress bar, then the message and load button, then the text area follow
        // below.
        gc.gridx = 0; gc.gridy = 0; add(lang1label, gc);
        gc.gridx = 1; gc.gridy = 0; add(lang2label, gc);
        gc.gridx = 2; gc.gridy = 0; add(askForLanguage1CheckBox, gc);
        gc.gridx = 0; gc.gridy = 1; add(language1Word1Field, gc);
        gc.gridx = 0; gc.gridy = 2; add(language1Word2Field, gc);
        gc.gridx = 0; gc.gridy = 3; add(language1Word3Field, gc);
        gc.gridx = 1; gc.gridy = 1; add(language2Word1Field, gc);
        gc.gridx = 1; gc.gridy = 2; add(language2Word2Field, gc);
        gc.gridx = 1; gc.gridy = 3; add(language2Word3Field, gc);
        gc.gridx = 2; gc.gridy = 1; add(okButton, gc);
        gc.gridx = 2; gc.gridy = 2; gc.anchor = GridBagConstraints.SOUTH; add(difficultyLabel, gc);
        gc.gridx = 2; gc.gridy = 3; gc.anchor = GridBagConstraints.NORTHWEST; add(difficultyPanel, gc);
        gc.gridx = 0; gc.gridy = 4; gc.gridwidth = 3; add(progressBar, gc);
        gc.gridx = 0; gc.gridy = 5; gc.gridwidth = 2; add(messageLabel, gc);
        gc.gridx = 2; gc.gridy = 5; gc.gridwidth = 1; add(loadButton, gc);
        gc.gridx = 0; gc.gridy = 6; gc.gridwidth = 3; add(scrollPane, gc);
        vocabularyFileArea.addMouseListener(new  MouseAdapter() {
           public void mousePressed(MouseEvent e) {
               vocabularyFileArea.setFocusable(true);
               vocabularyFileArea.requestFocus();
           }
        });
        vocabularyFileArea.addFocusListener(new  FocusAdapter() {
           public void focusLost(FocusEvent e) {
               vocabularyFileArea.setFocusable(false);
           }
        });
        // Dispatches on the caption: New Game restarts, New Question asks the next entry, Check
        // grades the typed answer; any other caption does nothing.
        okButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               if (okButton.getText().equals(MODE_NEW_GAME)) {
                   newGame();
               } else if (okButton.getText().equals(MODE_NEW_QUESTION)) {
                   newQuestion();
               } else if (okButton.getText().equals(MODE_CHECK_ANSWER)) {
                   checkAnswer();
               }
           }
        });
        loadButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               // The parser receives a reader over the current text, but its emptiness test reads
               // the text area again by itself.
               String vocText = vocabularyFileArea.getText();
               StringReader r = new StringReader(vocText);
               parseVocabularyText(r);
               // Only a parse without any error starts a game; the text is trimmed and padded with
               // 20 blank lines first, and because the parser skips blank lines, loading the
               // padded text again gives the same entries.
               if (errorInVocabularyFile == false) {
                   vocText = vocabularyFileArea.getText().trim();
                   vocabularyFileArea.setText(vocText);
                   for (int i = 0; i < 20; i++) {
                       vocabularyFileArea.append("\n");
                   }
                   newGame();
               }
           }
        });
        // Changing direction calls newQuestion, which picks a new random unlearned entry for the
        // new side, so the current question is dropped without being graded.
        askForLanguage1CheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newQuestion();
            }
         });
        // Enter in any word field or on the OK button does what a click on the OK button would.
        enterKeyListener = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (okButton.getText().equals(MODE_NEW_GAME)) {
                        newGame();
                    } else if (okButton.getText().equals(MODE_NEW_QUESTION)) {
                        newQuestion();
                    } else if (okButton.getText().equals(MODE_CHECK_ANSWER)) {
                        checkAnswer();
                    }
                }
            }
        };
        // Only these seven components get the Enter listener; Enter typed in the text area is not
        // dispatched to the game.
        language2Word1Field.addKeyListener(enterKeyListener);
        language2Word2Field.addKeyListener(enterKeyListener);
        language2Word3Field.addKeyListener(enterKeyListener);
        language1Word1Field.addKeyListener(enterKeyListener);
        language1Word2Field.addKeyListener(enterKeyListener);
        language1Word3Field.addKeyListener(enterKeyListener);
        okButton.addKeyListener(enterKeyListener);

        // Start state: a disabled button captioned New Game, an empty progress bar and a prompt to
        // enter words.
        okButton.setText(MODE_NEW_GAME);
        progressBar.setValue(0);
        messageLabel.setText(INSERT_WORDS);
    }

    private void setLanguageLabels()
    {
        // Called from init and again after each '@' header line, so the column labels follow the
        // parsed names.
        lang1label.setText(" "+language1);
        lang2label.setText(" "+language2);
    }

    /**
    @language1,@language2
    table = asztal
    box = doboz
    Lines starting with # or / are skipped.
    */
    private void parseVocabularyText(Reader r){
        // Resets the error flag and all six lists, then reads the text line by line: lines that
        // are blank or start with #, / or @ are not word lines, an @ line sets the language names,
        // and every other line goes to parseLine. A bad line does not stop the loop, and
        // showBadFormat reports only the first one. At the end at least one entry on each side is
        // required. Only a run that passes both early returns sets the progress bar maximum.
        String line;
        // lineNr counts word lines only and becomes the entry position in parseLine; parsedLine
        // counts every physical line for messages.
        int lineNr = 0;
        BufferedReader input = null;
        errorInVocabularyFile = false;
        language1words1List = new ArrayList();
        language1words2List = new ArrayList();
        language1words3List = new ArrayList();
        language2words1List = new ArrayList();
        language2words2List = new ArrayList();
        language2words3List = new ArrayList();
        try {
            // Emptiness is judged on the whole trimmed text of the area, and an empty area shows
            // the insert-words prompt instead of a line error.
            String vocText = vocabularyFileArea.getText().trim();
            if (vocText.length() == 0){
                showBadFormat(null);
                return;
            }
            input = new BufferedReader(r);
            parsedLine = 0;
            while ((line = input.readLine()) != null) {
                parsedLine++;
                parsedLineNr++;
                if ( (line.trim().length() > 0) && !line.trim().startsWith("#") && !line.trim().startsWith("/") && !line.trim().startsWith("@")){
                    parseLine(line, lineNr);
                    lineNr++;
                }
                if (line.trim().startsWith("@")){
                    StringTokenizer langTokenizer = new StringTokenizer(line, ",");
                    // For '@en, @hu' splitting on commas gives '@en' and ' @hu'; the first token
                    // loses its first character, and the second is taken only if it also starts
                    // with '@', otherwise language2 keeps its current name, since neither name is
                    // reset between loads.
                    language1 = langTokenizer.nextToken().trim().substring(1);
                    askForLanguage1CheckBox.setText(language1);
                    if(langTokenizer.hasMoreTokens()){
                        String lang2Token = langTokenizer.nextToken().trim();
                        if(lang2Token.startsWith("@")) {
                            language2 = lang2Token.substring(1);
                        }
                    }
                    setLanguageLabels();
                }
            }
            // Both sides need at least one entry; if an earlier line already failed, its message
            // stays, because showBadFormat acts only once per parse.
            if( language1words1List.isEmpty() || language2words1List.isEmpty() ) {
                showBadFormat(null);
                return;
            }
        } catch (FileNotFoundException error) {
            // Read errors show their message and disable the OK button, then fall through to the
            // end of the method as a normal finish does.
            messageLabel.setText(error.getMessage());
            okButton.setEnabled(false);
        } catch (IOException error) {
            messageLabel.setText(error.getMessage());
            okButton.setEnabled(false);
        } finally {
            try {
                if (input != null) {
                    // Closing the BufferedReader also closes the StringReader it wraps.
                    input.close();
                }
            } catch (IOException closeError) {
                messageLabel.setText(closeError.getMessage());
                okButton.setEnabled(false);
            }
        }
        // Reached only when neither early return was taken; the bar's maximum is the number of
        // entries, which is the number of language1 first words.
        wordsLoaded = true;
        progressBar.setMaximum(language1words1List.size());
    }

    private void parseLine(String line, int wordNr) {
        // Accepts a line only when splitting on '=' gives exactly two tokens: 'table = asztal'
        // passes, while 'a = b = c' gives three and '= doboz' gives one, so both fail.
        // StringTokenizer merges adjacent delimiters, so 'a == b' still gives two tokens.
        StringTokenizer eqTokenizer = new StringTokenizer(line, "=");
        if (eqTokenizer.countTokens() == 2) {
            String lang1Words = eqTokenizer.nextToken();
            String lang2Words = eqTokenizer.nextToken();
            // A side made only of spaces is rejected; otherwise the language1 side is split first
            // and the language2 side second, both at position wordNr.
            if( (lang1Words.trim().length() > 0) && (lang2Words.trim().length() > 0) ) {
                parseWords(lang1Words, wordNr, 1);
                parseWords(lang2Words, wordNr, 2);
            }
            else {
                showBadFormat(line);
            }
        }
        else {
            showBadFormat(line);
        }
    }

    private void showBadFormat(String line) {
        // Reports only the first problem of a parse, guarded by errorInVocabularyFile: a null line
        // means no usable words and shows the insert prompt, otherwise the message names
        // parsedLine and quotes the line. It then disables the OK button and the direction
        // checkbox and clears and locks all six fields, so the button cannot act on the partial
        // lists. The button's caption is left unchanged.
        if(errorInVocabularyFile == false) {
            if (line == null) {
                messageLabel.setText(INSERT_WORDS);
            }
            else {
                messageLabel.setText(BAD_FORMAT + " in line "+ parsedLine +": "+line);
            }
            okButton.setEnabled(false);
            askForLanguage1CheckBox.setEnabled(false);
            errorInVocabularyFile = true;
            language1Word1Field.setEditable(false);
            language1Word1Field.setFocusable(false);
            language1Word2Field.setEditable(false);
            language1Word2Field.setFocusable(false);
            language1Word3Field.setEditable(false);
            language1Word3Field.setFocusable(false);
            language2Word1Field.setEditable(false);
            language2Word1Field.setFocusable(false);
            language2Word2Field.setEditable(false);
            language2Word2Field.setFocusable(false);
            language2Word3Field.setEditable(false);
            language2Word3Field.setFocusable(false);
            language1Word1Field.setText("");
            language1Word2Field.setText("");
            language1Word3Field.setText("");
            language2Word1Field.setText("");
            language2Word2Field.setText("");
            language2Word3Field.setText("");
        }
    }

    private void parseWords(String words, int wordNr, int languageNr) {
        // Splits one side on commas and trims each word. The first word is appended to the words1
        // list, with empty placeholders appended to words2 and words3. A second or third word is
        // then inserted at wordNr with List.add(index, element), which shifts later elements
        // instead of replacing one. Before entry k each of these lists holds the right words at
        // positions below k and only empty strings from k on; appending an empty string and
        // inserting at k keeps that. Example: entries 'a, b' then 'c' give words2 [b, ""] and then
        // [b, "", ""]. Words after the third are ignored.
        StringTokenizer commaTokenizer = new StringTokenizer(words, ",");
        int wordIndex = 0;
        while (commaTokenizer.hasMoreTokens()) {
            String word = commaTokenizer.nextToken().trim();
            if(languageNr == 1) {
                if (wordIndex == 0) {
                    language1words1List.add(word);
                    language1words2List.add("");
                    language1words3List.add("");
                }
                else if (wordIndex == 1) {
                    language1words2List.add(wordNr, word);
                }
                else if (wordIndex == 2) {
                    language1words3List.add(wordNr, word);
                }
            }
            else {
                if (wordIndex == 0) {
                    language2words1List.add(word);
                    language2words2List.add("");
                    language2words3List.add("");
                }
                else if (wordIndex == 1) {
                    language2words2List.add(wordNr, word);
                }
                else if (wordIndex == 2) {
                    language2words3List.add(wordNr, word);
                }
            }
            wordIndex++;
        }
    }

    /***Start new game with the loaded words */
    final void newGame() {
        // Restarts with the lists already loaded: learned positions and fields are cleared, the
        // button and checkbox are enabled, and index goes back to -1 before newQuestion picks the
        // first entry and turns the caption from New Question into Check.
        learnedWordsIndexes.removeAllElements();
        okButton.setText(MODE_NEW_QUESTION);
        okButton.setEnabled(true);
        // An empty string keeps the painted bar text blank until the first graded answer writes
        // the learned count.
        progressBar.setString("");
        progressBar.setValue(0);
        askForLanguage1CheckBox.setEnabled(true);
        messageLabel.setText(" New Game");
        language2Word1Field.setText("");
        language2Word2Field.setText("");
        language2Word3Field.setText("");
        language1Word1Field.setText("");
        language1Word2Field.setText("");
        language1Word3Field.setText("");
        language2Word1Field.setToolTipText(null);
        language2Word2Field.setToolTipText(null);
        language2Word3Field.setToolTipText(null);
        language1Word1Field.setToolTipText(null);
        language1Word2Field.setToolTipText(null);
        language1Word3Field.setToolTipText(null);
        index = -1;
        newQuestion();
    }

    /***Start new question */
    final void newQuestion() {
        // Unlocks the fields of the side to be typed and locks the prompt side, following the
        // checkbox: selected means language2 is shown and language1 is typed.
        if(askForLanguage1CheckBox.isSelected()) {
            language1Word1Field.setEditable(true);
            language1Word1Field.setFocusable(true);
            language1Word2Field.setEditable(true);
            language1Word2Field.setFocusable(true);
            language1Word3Field.setEditable(true);
            language1Word3Field.setFocusable(true);
            language2Word1Field.setEditable(false);
            language2Word1Field.setFocusable(false);
            language2Word2Field.setEditable(false);
            language2Word2Field.setFocusable(false);
            language2Word3Field.setEditable(false);
            language2Word3Field.setFocusable(false);
            language1Word1Field.requestFocus();
        }
        else {
            language1Word1Field.setEditable(false);
            language1Word1Field.setFocusable(false);
            language1Word2Field.setEditable(false);
            language1Word2Field.setFocusable(false);
            language1Word3Field.setEditable(false);
            language1Word3Field.setFocusable(false);
            language2Word1Field.setEditable(true);
            language2Word1Field.setFocusable(true);
            language2Word2Field.setEditable(true);
            language2Word2Field.setFocusable(true);
            language2Word3Field.setEditable(true);
            language2Word3Field.setFocusable(true);
            language2Word1Field.requestFocus();
        }
        // An entry is left to ask while fewer positions are learned than exist; each learned
        // position is added once, by a correct check of the current unlearned position, so the
        // unlearned list built below has at least one element.
        if(language1words1List.size()> learnedWordsIndexes.size()) {
            index = -1;
            // Collects in order every position not yet learned; Vector.contains compares the
            // autoboxed int with the stored Integers by value.
            Vector unlearnedWordsIndexes = new Vector();
            for (int i = 0; i < language1words1List.size(); i++) {
                if (learnedWordsIndexes.contains(i) == false) {
                  unlearnedWordsIndexes.add(i);
                }
            }
            Random r = new Random();
            // A uniform pick among the remaining positions: with 5 entries and positions 1 and 3
            // learned, the list is [0, 2, 4] and nextInt(3) selects one of them.
            int i = r.nextInt( unlearnedWordsIndexes.size());
            index = (Integer) unlearnedWordsIndexes.get(i);
            // The prompt side gets its words as text and as tooltips, and the answer side is
            // emptied; a missing second or third word shows as a blank field.
            if(askForLanguage1CheckBox.isSelected()) {
                language1Word1Field.setText("");
                language1Word2Field.setText("");
                language1Word3Field.setText("");
                language1Word1Field.setToolTipText(null);
                language1Word2Field.setToolTipText(null);
                language1Word3Field.setToolTipText(null);
                language2Word1Field.setText(language2words1List.get(index).toString());
                language2Word2Field.setText(language2words2List.get(index).toString());
                language2Word3Field.setText(language2words3List.get(index).toString());
                language2Word1Field.setToolTipText(language2words1List.get(index).toString());
                language2Word2Field.setToolTipText(language2words2List.get(index).toString());
                language2Word3Field.setToolTipText(language2words3List.get(index).toString());
                language1Word1Field.requestFocus();
            }
            else {
                language1Word1Field.setText(language1words1List.get(index).toString());
                language1Word2Field.setText(language1words2List.get(index).toString());
                language1Word3Field.setText(language1words3List.get(index).toString());
                language1Word1Field.setToolTipText(language1words1List.get(index).toString());
                language1Word2Field.setToolTipText(language1words2List.get(index).toString());
                language1Word3Field.setToolTipText(language1words3List.get(index).toString());
                language2Word1Field.setText("");
                language2Word2Field.setText("");
                language2Word3Field.setText("");
                language2Word1Field.setToolTipText(null);
                language2Word2Field.setToolTipText(null);
                language2Word3Field.setToolTipText(null);
                language2Word1Field.requestFocus();
            }
            okButton.setText(MODE_CHECK_ANSWER);
        }
        else {
            // All entries are learned: the fields are cleared and the caption returns to New Game,
            // so the next click or Enter restarts.
            language1Word1Field.setText("");
            language1Word2Field.setText("");
            language1Word3Field.setText("");
            language2Word1Field.setText("");
            language2Word2Field.setText("");
            language2Word3Field.setText("");
            okButton.setText(MODE_NEW_GAME);
        }
    }

    /*** Check if the answer is reported correctly and increase the system's internal counter
     */
    final boolean checkAnswer() {
        // Grades the fields of the side being typed against the entry at index, adds that position
        // to the learned set when the answer is accepted, updates the message and progress bar,
        // and returns whether the answer was accepted.
        boolean answerIsCorrect = false;
        String correctAnswer = null;
        if(askForLanguage1CheckBox.isSelected()) {
            String l1w1 = language1words1List.get(index).toString().trim();
            String l1w2 = language1words2List.get(index).toString().trim();
            String l1w3 = language1words3List.get(index).toString().trim();
            // The answer shown in the message joins the non-blank stored words with commas, e.g.
            // 'box, case'; an entry with no synonyms shows just 'box'.
            correctAnswer = l1w1;
            if(l1w2!= null && l1w2.length()>0) correctAnswer += ", "+ l1w2;
            if(l1w3!= null && l1w3.length()>0) correctAnswer += ", "+ l1w3;
        }
        else {
            String l2w1 = language2words1List.get(index).toString().trim();
            String l2w2 = language2words2List.get(index).toString().trim();
            String l2w3 = language2words3List.get(index).toString().trim();
            correctAnswer = l2w1;
            if(l2w2!= null && l2w2.length()>0) correctAnswer += ", "+ l2w2;
            if(l2w3!= null && l2w3.length()>0) correctAnswer += ", "+ l2w3;
        }

        // Every answer field is compared with every stored word, so the words may be typed in any
        // order and in any field. Blank fields are never counted, nor a word that an earlier field
        // already holds.
        int matches = 0;
        // possibleCorrectAnswers counts the non-blank stored words of the entry, at most 3, for
        // the difficulty test below.
        int possibleCorrectAnswers = 0;
        if(askForLanguage1CheckBox.isSelected()) {
            if(language1words1List.get(index).toString().trim().length() > 0) possibleCorrectAnswers++;
            if(language1words2List.get(index).toString().trim().length() > 0) possibleCorrectAnswers++;
            if(language1words3List.get(index).toString().trim().length() > 0) possibleCorrectAnswers++;
            // word2IsNew and word3IsNew stop a field that repeats an earlier field's word from
            // scoring again, using the same normalization: fields 'box' and 'Box!' score once.
            boolean word2IsNew = !checkEquals(language1Word2Field.getText(), language1Word1Field.getText());
            boolean word3IsNew = !checkEquals(language1Word3Field.getText(), language1Word1Field.getText())
                                 && !checkEquals(language1Word3Field.getText(), language1Word2Field.getText());
            // Each non-blank field is tried against all three stored words; empty placeholders
            // never match, so one field adds more than one match only when two stored words
            // normalize to the same text.
            if( !isFieldEmpty(language1Word1Field) && checkEquals(language1Word1Field.getText(), language1words1List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word1Field) && checkEquals(language1Word1Field.getText(), language1words2List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word1Field) && checkEquals(language1Word1Field.getText(), language1words3List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word2Field) && word2IsNew && checkEquals(language1Word2Field.getText(), language1words1List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word2Field) && word2IsNew && checkEquals(language1Word2Field.getText(), language1words2List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word2Field) && word2IsNew && checkEquals(language1Word2Field.getText(), language1words3List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word3Field) && word3IsNew && checkEquals(language1Word3Field.getText(), language1words1List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word3Field) && word3IsNew && checkEquals(language1Word3Field.getText(), language1words2List.get(index).toString())) matches++;
            if( !isFieldEmpty(language1Word3Field) && word3IsNew && checkEquals(language1Word3Field.getText(), language1words3List.get(index).toString())) matches++;
        }
        else {
            if(language2words1List.get(index).toString().trim().length() > 0) possibleCorrectAnswers++;
            if(language2words2List.get(index).toString().trim().length() > 0) possibleCorrectAnswers++;
            if(language2words3List.get(index).toString().trim().length() > 0) possibleCorrectAnswers++;
            // Same scoring for the language2 side: with stored 'doboz' and fields 'Doboz', 'doboz'
            // and a blank, the first field scores 1, the second repeats it and the third is blank,
            // so matches is 1, which equals possibleCorrectAnswers and passes at every level.
            boolean word2IsNew = !checkEquals(language2Word2Field.getText(), language2Word1Field.getText());
            boolean word3IsNew = !checkEquals(language2Word3Field.getText(), language2Word1Field.getText())
                                 && !checkEquals(language2Word3Field.getText(), language2Word2Field.getText());
            if( !isFieldEmpty(language2Word1Field) && checkEquals(language2Word1Field.getText(), language2words1List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word1Field) && checkEquals(language2Word1Field.getText(), language2words2List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word1Field) && checkEquals(language2Word1Field.getText(), language2words3List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word2Field) && word2IsNew && checkEquals(language2Word2Field.getText(), language2words1List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word2Field) && word2IsNew && checkEquals(language2Word2Field.getText(), language2words2List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word2Field) && word2IsNew && checkEquals(language2Word2Field.getText(), language2words3List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word3Field) && word3IsNew && checkEquals(language2Word3Field.getText(), language2words1List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word3Field) && word3IsNew && checkEquals(language2Word3Field.getText(), language2words2List.get(index).toString())) matches++;
            if( !isFieldEmpty(language2Word3Field) && word3IsNew && checkEquals(language2Word3Field.getText(), language2words3List.get(index).toString())) matches++;
        }
        // check the difficulty setting and the number of correct possibilities to see if the answer is acceptable
        if( (difficultyRadio1.isSelected() && matches > 0) ||
            (difficultyRadio2.isSelected() && ((matches > 1) || (possibleCorrectAnswers == matches)) ) ||
            (difficultyRadio3.isSelected() && ((matches > 2) || (possibleCorrectAnswers == matches)) )
          ) {
            // For stored 'box, case', possibleCorrectAnswers is 2: at level 3, typing both scores
            // 2, equal to the possible count, and passes; at level 2, typing only 'box' scores 1
            // and fails, while at level 1 it passes.
            learnedWordsIndexes.add(index);
            answerIsCorrect = true;
            messageLabel.setText(" Correct ("+correctAnswer+")");
        }
        else {
            // A rejected answer leaves the position unlearned, so newQuestion may pick it again
            // later in the same game.
            messageLabel.setText(" Incorrect! The correct answer is: "+correctAnswer);
        }
        // Either outcome moves to New Question mode and updates the bar, its tooltip and its text
        // with the learned count out of the entry count.
        okButton.setText(MODE_NEW_QUESTION);
        progressBar.setValue(learnedWordsIndexes.size());
        progressBar.setToolTipText(learnedWordsIndexes.size() + " out of "
                                   + language1words1List.size());
        progressBar.setString("Learned words: " + learnedWordsIndexes.size());
        // Once the last entry is learned, the caption goes straight to New Game, replacing New
        // Question, so the next click or Enter restarts.
        if(language1words1List.size() == learnedWordsIndexes.size()) {
            messageLabel.setText(" Congratulations!");
            okButton.setText(MODE_NEW_GAME);
        }
        // The click and Enter handlers shown here discard this flag.
        return answerIsCorrect;
    }

    private boolean isFieldEmpty(JTextField tf)
    {
        // A field is blank only if it holds nothing but whitespace; a field holding only '?' is
        // not blank here, but checkEquals then rejects it.
        boolean fieldIsEmpty = true;
        if(tf.getText().trim().length() > 0) fieldIsEmpty = false;
        return fieldIsEmpty;
    }

    /** compares two words ignoring case, accents and the signs ? ! . */
    private boolean checkEquals(String s1, String s2)
    {
        boolean equals = false;
        // Both sides are normalized the same way, so an accent or a ?, ! or . on either side does
        // not matter: "Asztál!" and "asztal" compare equal. An answer of signs alone matches
        // nothing, not even the blank placeholder of a missing second or third word.
        s1 = removeSpecialVowelsAndSigns(s1);
        s2 = removeSpecialVowelsAndSigns(s2);
        // Only s1 is checked for being empty, so an s1 that is blank or all signs never equals
        // anything, while an empty s2 simply fails to match a non-empty s1.
        if(s1.length() > 0 && s1.equalsIgnoreCase(s2)) equals = true;
        return equals;
    }

    private String removeSpecialVowelsAndSigns(String word)
    {
        // Lowercasing first lets uppercase accented letters reach the replacements: 'Ő!' becomes
        // 'ő!', then 'o ', then 'o'. Only the listed vowels are folded; the signs become spaces
        // and trim removes them only at the ends, so 'a.b' turns into 'a b' and still differs from
        // 'ab'.
        String modifiedWord = word.toLowerCase();
        modifiedWord = modifiedWord.replace('á', 'a');
        modifiedWord = modifiedWord.replace('é', 'e');
        modifiedWord = modifiedWord.replace('ó', 'o');
        modifiedWord = modifiedWord.replace('ö', 'o');
        modifiedWord = modifiedWord.replace('ő', 'o');
        modifiedWord = modifiedWord.replace('ú', 'u');
        modifiedWord = modifiedWord.replace('ü', 'u');
        modifiedWord = modifiedWord.replace('ű', 'u');
        modifiedWord = modifiedWord.replace('í', 'i');
        modifiedWord = modifiedWord.replace('?', ' ');
        modifiedWord = modifiedWord.replace('!', ' ');
        modifiedWord = modifiedWord.replace('.', ' ');
        return modifiedWord.trim();
    }

    public static void main(String[] args) {
        // Starts the drill in its own window; closing that window ends the program.
        new Words(true);
    }

}
