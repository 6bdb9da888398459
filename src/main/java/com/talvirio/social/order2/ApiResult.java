/*
 * Outcome of an API check: a pass flag, a message, a numeric result type with its name, and a
 * register flag.
 */
package com.talvirio.social.order2;

public class ApiResult {
  private Integer resultType;
  private String resultTypeName;
  /**
   * Starts false, so a result built with the no-argument constructor counts as failed until it is
   * set.
   */
  private Boolean validate = false;
  private String message;
  /**
   * A primitive, so it defaults to false and can never be null.
   */
  private boolean register;

  public ApiResult() {

  }

  public ApiResult(Boolean validate, String message) {
    this.validate = validate;
    this.message = message;
  }

  /**
   * Sets the message and forces validate to false in one call.
   */
  public void setErrorMessage(String message) {
    this.validate = false;
    this.message = message;
  }

  public Integer getResultType() {
    return resultType;
  }

  public void setResultType(Integer resultType) {
    this.resultType = resultType;
  }

  public String getResultTypeName() {
    return resultTypeName;
  }

  public void setResultTypeName(String resultTypeName) {
    this.resultTypeName = resultTypeName;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public boolean getRegister() {
    return register;
  }

  public void setRegister(boolean register) {
    this.register = register;
  }

  public Boolean getValidate() {
    return validate;
  }

  public void setValidate(Boolean validate) {
    this.validate = validate;
  }

}
