/*
 * Builds a fixed catalogue of chat prompt suggestions: four headed groups, each holding five items
 * pairing a short title with a full prompt sentence as content. getSuggestionList builds a new
 * list on every call, so nothing is cached or shared between calls and each caller gets its own
 * instances. Group ids run 0 to 3 in the order the groups are added.
 */
package com.gartevia.chat.utils

import com.gartevia.chat.data.vo.Suggestion
import com.gartevia.chat.data.vo.SuggestionItem

class SuggestionListUtil {

    /**
     * The list is built in order, so each group's id currently equals its index in the returned
     * list; keep ids and order in step if groups are added, removed or reordered.
     */
    fun getSuggestionList(): List<Suggestion> {
        val suggestionList = mutableListOf<Suggestion>()

        // The Entertainment prompts are instructions to generate or rewrite text rather than
        // questions.
        suggestionList.add(
            Suggestion(
                id = 0,
                heading = "Entertainment",
                suggestions = listOf<SuggestionItem>(
                    SuggestionItem(
                        title = "Create a Song",
                        content = "Generate a song lyric that imitates Taylor Swift."
                    ),
                    SuggestionItem(
                        title = "Write a Story",
                        content = "Write a story ending in English about a time travel adventure."
                    ),
                    SuggestionItem(
                        title = "Advice in Chat",
                        content = "Rewrite this sentence to make it more polite: “I don’t like your idea.”"
                    ),
                    SuggestionItem(
                        title = "Generate a Name",
                        content = "Generate a girl name that is French and means beautiful."
                    ),
                    SuggestionItem(
                        title = "Tell a Joke",
                        content = "Tell me a joke about cat."
                    )
                )
            )
        )
        // The Health prompts are plain questions, so each content can be sent as is.
        suggestionList.add(
            Suggestion(
                id = 1,
                heading = "Health",
                suggestions = listOf<SuggestionItem>(
                    SuggestionItem(
                        title = "Cold and Flu",
                        content = "What is the difference between a cold and the flu?"
                    ),
                    SuggestionItem(
                        title = "Lift Weights",
                        content = "How to properly lift weights?"
                    ),
                    SuggestionItem(
                        title = "Food to Eat",
                        content = "What are the best food to eat when get a cold?"
                    ),
                    SuggestionItem(
                        title = "Sleep Better",
                        content = "How to sleep better?"
                    ),
                    SuggestionItem(
                        title = "Benefits of Exercise",
                        content = "What are the benefits of exercise?"
                    )
                )
            )
        )
        // Two Work prompts quote a sentence inside typographic quotation marks, which are literal
        // non-ASCII characters in the string and must keep UTF-8 source encoding.
        suggestionList.add(
            Suggestion(
                id = 2,
                heading = "Work",
                suggestions = listOf<SuggestionItem>(
                    SuggestionItem(
                        title = "Write a Slogan",
                        content = "Write a slogan for my company."
                    ),
                    SuggestionItem(
                        title = "Communication Skills",
                        content = "Rewrite this sentence to make it more positive: “I have too much work to do.”"
                    ),
                    SuggestionItem(
                        title = "Work from Home",
                        content = "Generate a summary of the benefits of working from home."
                    ),
                    SuggestionItem(
                        title = "Thanks Email",
                        content = "Write a thank you email to my boss for a bonus."
                    ),
                    SuggestionItem(
                        title = "Feedback Request",
                        content = "Write a feedback request email to my client."
                    )
                )
            )
        )
        // The Education group is added last, so it holds id 3 and sits at index 3.
        suggestionList.add(
            Suggestion(
                id = 3,
                heading = "Education",
                suggestions = listOf<SuggestionItem>(
                    SuggestionItem(
                        title = "Study Apps",
                        content = "What are the best apps to help me with my studies?"
                    ),
                    SuggestionItem(
                        title = "Book Summary",
                        content = "Write a summary of the main points of a book I read."
                    ),
                    SuggestionItem(
                        title = "Poem Generator",
                        content = "Create a poem about love."
                    ),
                    SuggestionItem(
                        title = "Song Advices",
                        content = "Give me 5 songs to listen to when doing my homework?"
                    ),
                    SuggestionItem(
                        title = "Ask Questions",
                        content = "Who wrote Gone with the Wind?"
                    )
                )
            )
        )
        // The mutable list is returned through the read-only List type, so callers see no add or
        // remove methods.
        return suggestionList
    }
}
