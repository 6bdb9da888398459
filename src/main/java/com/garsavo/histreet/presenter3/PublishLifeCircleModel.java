/*
 * Declares one generic call that publishes a life-circle post.
 */
package com.garsavo.histreet.presenter3;

public interface PublishLifeCircleModel {

    <T> void doPublishLifeCircle(T articleDto);
}
