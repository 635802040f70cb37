/*
 * Holds the single nested Data object of the end-chat reply, whose only field is the chat register
 * id. data stays null until it is set.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * Reply of ApiService.endChat (transcation/chat/end): the closed chat's register is under "data".
 */
public class ChatEndModel {
    private Data data;

    public ChatEndModel() {
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The snake-case name mirrors the reply key, so renaming the field would stop it from
         * being filled.
         */
        private String chat_register_id;

        public Data() {
        }

        public String getChat_register_id() {
            return chat_register_id;
        }

        public void setChat_register_id(String chat_register_id) {
            this.chat_register_id = chat_register_id;
        }
    }
}
