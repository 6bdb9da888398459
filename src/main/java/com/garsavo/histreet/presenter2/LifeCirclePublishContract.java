/*
 * Publishes a life-circle post built from untyped request data.
 */
package com.garsavo.histreet.presenter2;

public interface LifeCirclePublishContract{

    <T> void doPublishLifeCircle(T requestData);
}
