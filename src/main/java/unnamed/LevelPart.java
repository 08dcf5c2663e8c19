/*
 * Holds one quiz round: the answer options, the index of the right one within them, the game type
 * name and the sounds to play. Each value is set once in the constructor and read through paired
 * getters that return the same field under two names.
 */
package unnamed;

import java.util.List;

/** One round: the answers shown, the right one's index, the game type and what is played. */
public class LevelPart {
    private String gameType;
    private List<String> options;
    /**
     * Position of the right answer in options; LevelStepManager sets it with options.indexOf(item)
     * after shuffling.
     */
    private int answerIndex;
    private List<String> audios;
    private String title;

    public LevelPart(String gameType, List<String> options, int answerIndex, List<String> audios) {
        this.gameType = gameType;
        this.options = options;
        this.answerIndex = answerIndex;
        this.audios = audios;
    }

    public String getGameType() { return gameType; }
    public String getType() { return gameType; }
    public List<String> getOptions() { return options; }
    public List<String> getAnswers() { return options; }
    public int getAnswerIndex() { return answerIndex; }
    public int getCorrectIndex() { return answerIndex; }
    public List<String> getAudios() { return audios; }
    public String getTitle() { return title; }
}
