package zalmelio;

// Porter stemmer used for names: add characters, stem(), then toString()
public class Stemmer extends opennlp.tools.stemmer.PorterStemmer {
}
