/*
 * Holds one TOPIC_ENTITY row in public fields that TopicEntityDao reads and writes directly.
 */
package com.oblaza.android.db.entity;

@SuppressWarnings("unused")
public class TopicEntity
{

    public TopicEntity( final String topicName,
                        final String displayName)
    {
        this.topicName = topicName;
        this.displayName = displayName;
    }

    public TopicEntity()
    {
        this(null, null);
    }

    public String topicName;
    public String displayName;

}
