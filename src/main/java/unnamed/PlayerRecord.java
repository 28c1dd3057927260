package unnamed;

/**
 * Represents a player records class.
 */
public final class PlayerRecord {

    /**
     * Holds the name of the player.
     */
    private String name;
    /**
     * Holds the score of the player.
     */
    private int score;
    /**
     * Holds the value of the player.
     */
    private String value;

    /**
     * Creates a player record.
     *
     * @param name A string of name of the player.
     * @param score An integer holding score of the player.
     */
    public PlayerRecord(String id, String name, int score, String rankName, String rankValue) {
       
        
        // The id and rankName arguments are not kept.
        this.name = name;
        this.value = rankValue;
        this.score=score;

    }

    /**
     * Returns the name of the player.
     *
     * @return
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the score.
     *
     * @return
     */
    public final int getScore() {
        return score;
    }
    
      /**
     * Returns the value.
     *
     * @return
     */
    public final String getValue() {
        // Returns the rankValue passed to the constructor.
        return value;
    }
}
