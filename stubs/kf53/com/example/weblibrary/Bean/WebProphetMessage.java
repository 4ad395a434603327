// Stand-in for the 53KF customer-service chat SDK (com.example.weblibrary): a welcome message
// shown when the chat opens.
package com.example.weblibrary.Bean;

public class WebProphetMessage {
}
