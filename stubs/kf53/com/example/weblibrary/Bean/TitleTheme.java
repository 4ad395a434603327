// Stand-in for the 53KF customer-service chat SDK (com.example.weblibrary): the chat title's theme.
package com.example.weblibrary.Bean;

public enum TitleTheme {
    black
}
