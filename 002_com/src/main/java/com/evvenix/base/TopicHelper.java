package com.evvenix.base;

/**
 * Opens topic and community pages by id: a GuessHelper of its own, apart from the guess pages'
 * instance. The ids and their Activity classes are supplied through init by
 * ApplicationInitHelper; a key with no registered class is silently ignored.
 */
public class TopicHelper extends GuessHelper {
}
