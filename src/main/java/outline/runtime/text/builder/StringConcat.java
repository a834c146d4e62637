package outline.runtime.text.builder;

/**
 * Joins plain strings for the player's error messages.
 */
public final class StringConcat {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
}
