/*
 * Receives each incoming command.
 */
package tv.karaoke.ralnenix.com.assistant;

public interface CommandListener {
    void onCommand(BaseCommand command);
}
