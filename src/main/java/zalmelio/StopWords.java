/*
 * A HashSet filled at construction with a fixed list of lowercase English function words:
 * articles, pronouns, conjunctions and connectives. isStopWord checks whether a token is in that
 * list.
 */
package zalmelio;

import java.util.HashSet;

public class StopWords extends HashSet 
{
  public StopWords()
  {
  	// The set is filled once, in the constructor, so every instance starts with the same words.
  	loadSet();
  }
  
  private void loadSet()
  {
  	this.add("a");
  	this.add("also");
  	this.add("an");
  	this.add("and");
  	this.add("because");
  	this.add("besides");
  	this.add("but");
  	this.add("consequently");
  	this.add("even");
  	this.add("hence");
  	this.add("her");
  	this.add("here");
  	this.add("his");
  	this.add("how");
  	this.add("however");
  	this.add("if");
  	this.add("it");
  	this.add("its");
  	this.add("my");
  	this.add("mine");
  	this.add("moreover");
  	this.add("nor");
  	this.add("now");
  	this.add("only");
  	this.add("or");
  	this.add("our");
  	this.add("since");
  	this.add("so");
  	this.add("that");
  	this.add("the");
  	this.add("this");
  	this.add("therefore");
  	this.add("these");
  	this.add("those");
  	this.add("unless");
  	this.add("what");
  	this.add("when");
  	this.add("where");
  	this.add("whether");
  	this.add("which");
  	this.add("while");
  	this.add("yet");
  	this.add("your");
  }
  
  public boolean isStopWord(String token)
  {
    // contains uses String.equals, so the test is case-sensitive: "the" is a stop word but "The"
    // is not.
    return this.contains(token);
  }
}
