// Stand-in for RongCloud IM's conversation (io.rong.imlib.model.Conversation): its type only.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
